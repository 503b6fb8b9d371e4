/*
 * Binds a message, a user object and a handler view model to one OpenChannelVideoFileMessageView
 * that is the layout root. Each setter stores its value in a base class field, sets its own dirty
 * bit and requests a rebind, and setVariable maps generic ids onto the setters. executeBindings
 * snapshots and clears the flags and, when any bit is set, passes the view and all three values to
 * e0_2.b.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sendbird.uikit.widgets.OpenChannelVideoFileMessageView;
import com.sendbird.uikit.widgets.e0_2;

import app.res.BindingVariables;
import model.MessageViewModel2;

public class VideoFileMessageBinding2 extends VideoFileMessageBaseBinding  {

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    private long dirtyFlags = -1L;

    private final OpenChannelVideoFileMessageView videoMessageView;

    public VideoFileMessageBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1,null, VIEWS_WITH_IDS));
    }
    private VideoFileMessageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0 );
        this.videoMessageView = (OpenChannelVideoFileMessageView) bindings[0];
        this.videoMessageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bits 0x1, 0x2 and 0x4 track message, user and handler; 0x8 is the invalidate-all
                // bit above them, so the 0xf mask sees it.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.message == variableId) {
            setMessage((com.sendbird.android.f0_2) variable);
        }
        else if (BindingVariables.channel == variableId) {
            setUser((com.sendbird.android.a1_2) variable);
        }
        else if (BindingVariables.handler == variableId) {
            setHandler((MessageViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(com.sendbird.android.f0_2 Message) {
        this.mMessage = Message;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.message);
        super.requestRebind();
    }
    public void setUser(com.sendbird.android.a1_2 User) {
        this.mUser = User;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.channel);
        super.requestRebind();
    }
    public void setHandler(MessageViewModel2 viewModel) {
        this.mHandler = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the same lock that the setters use means a value set mid-rebind
            // raises its bit again and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.android.f0_2 message = this.mMessage;
        com.sendbird.android.a1_2 user = this.mUser;
        MessageViewModel2 viewModel = this.mHandler;
        // Example: setMessage alone leaves 0x1, and 0x1 & 0xf is nonzero, so e0_2.b runs with the
        // stored user and handler too, which are null if never set.
        if ((dirtyFlags & 0xfL) != 0) {
            e0_2.b(this.videoMessageView,message,user,viewModel);
        }
    }
}
