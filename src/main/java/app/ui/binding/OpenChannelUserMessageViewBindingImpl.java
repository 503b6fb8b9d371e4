/*
 * Binds an OpenChannelUserMessageView to three variables. setUser, setOpenChannel and setHandler
 * each store a value, set bit 0x1, 0x2 or 0x4, notify the matching BR id and request a rebind,
 * while invalidateAll sets 0x8. executeBindings takes and clears the flags under the lock. If any
 * of those four bits is set, it passes the view together with user, openChannel and handler to
 * e0_2.b.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sendbird.android.a1_2;
import com.sendbird.android.o_2;
import com.sendbird.uikit.widgets.OpenChannelUserMessageView;
import com.sendbird.uikit.widgets.e0_2;

import app.res.BR;
import model.MessageViewModel2;

public class OpenChannelUserMessageViewBindingImpl extends OpenChannelUserMessageViewBinding {
    private static final SparseIntArray idToIndex = null;
    private long dirtyFlags;

    public OpenChannelUserMessageViewBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 1, null, idToIndex));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        o_2 value1 = this.user;
        a1_2 value2 = this.openChannel;
        MessageViewModel2 value3 = this.handler;
        // 0xF covers the three variable bits and the 0x8 bit from invalidateAll. The first pass
        // after construction therefore calls e0_2.b even while every variable is still null.
        long classId = (dirtyFlags & 0xF);
        if (classId != 0) {
            e0_2.b(this.messageView, value1, value2, value3);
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
        } else if (BR.channel == variableId) {
            setOpenChannel((a1_2) variable);
        } else if (BR.handler == variableId) {
            setHandler((MessageViewModel2) variable);
        } else {
            matched = false;
        }
        return matched;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags, so any pending setter bits are dropped. The 0x8
            // bit alone still triggers the full update.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public void setHandler(MessageViewModel2 MessageViewModel2) {
        this.handler = MessageViewModel2;
        synchronized (this) {
            // Each variable owns one bit, so setting the same variable twice before a rebind still
            // leaves one bit and causes one update.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    private OpenChannelUserMessageViewBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0,
                (OpenChannelUserMessageView) bindings[0]);
        // Overwritten at once by invalidateAll, which leaves 0x8 and a scheduled rebind.
        this.dirtyFlags = -1L;
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setOpenChannel(a1_2 channel) {
        this.openChannel = channel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Fires BR.channel, the same id that setVariable uses for this field, so property
        // listeners see the change under that id.
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }

    public void setUser(o_2 value) {
        this.user = value;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
}
