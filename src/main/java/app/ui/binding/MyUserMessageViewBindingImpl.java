/*
 * Binds a MyUserMessageView to four variables. Each setter stores its value, sets its own dirty
 * bit, fires a property change for its BR id and requests a rebind. executeBindings later
 * snapshots and clears the flags under the lock, then passes all four current values to k_2.c if
 * any of the low five bits is set. setVariable routes BR ids to the setters, and the view itself
 * is the root, held in the single slot of the bindings array.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sendbird.android.h0_2;
import com.sendbird.android.o_2;
import com.sendbird.uikit.widgets.MyUserMessageView;
import com.sendbird.uikit.widgets.k_2;

import app.res.BR;
import model.MessageParams;
import model.MessageViewModel2;

public class MyUserMessageViewBindingImpl extends MyUserMessageViewBinding {
    /**
     * No id table is needed because the only bound view is the root, which mapBindings places in
     * slot 0 of a one-element array.
     */
    private static final SparseIntArray idToIndex = null;
    private long dirtyFlags;

    public MyUserMessageViewBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 1, null, idToIndex));
    }

    public void setUser(o_2 value) {
        this.user = value;
        synchronized (this) {
            // OR keeps bits already set by other setters, so several changes before one rebind are
            // handled in a single pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and then clearing inside the lock means a setter that runs during the rest
            // of this method sets a fresh bit and causes another pass, rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        o_2 value1 = this.user;
        MessageParams value2 = this.messageData;
        h0_2 value3 = this.channel;
        MessageViewModel2 value4 = this.handler;
        // Redraw the message when any of the four variables changed
        long classId = (dirtyFlags & 0x1F);
        if (classId != 0) {
            // Arguments are passed in the order user, channel, handler, messageData, which differs
            // from the field order. Any variable that has not been set arrives as null.
            k_2.c(this.messageView, value1, value3, value4, value2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean matched = true;
        if (BR.user == variableId) {
            setUser((o_2) variable);
        } else if (BR.messageData == variableId) {
            setMessageData((MessageParams) variable);
        } else if (BR.channel == variableId) {
            setChannel((h0_2) variable);
        } else if (BR.handler == variableId) {
            setHandler((MessageViewModel2) variable);
        } else {
            // Unknown ids return false so the caller knows the value was not taken. A value of the
            // wrong type for a known id fails its cast with a ClassCastException.
            matched = false;
        }
        return matched;
    }

    private MyUserMessageViewBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0,
                (MyUserMessageView) bindings[0]);
        // Replaced straight away by invalidateAll, which leaves only bit 0x10 and requests the
        // first rebind.
        this.dirtyFlags = -1L;
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Uses assignment rather than OR, so pending setter bits are dropped. The 0x10 bit
            // alone still passes the 0x1F mask, so all four values are pushed anyway.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public void setMessageData(MessageParams messageParams) {
        this.messageData = messageParams;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.messageData);
        super.requestRebind();
    }

    public void setChannel(h0_2 value) {
        this.channel = value;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }

    public void setHandler(MessageViewModel2 MessageViewModel2) {
        this.handler = MessageViewModel2;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
}
