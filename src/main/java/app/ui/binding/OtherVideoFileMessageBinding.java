/*
 * Binds an OtherVideoFileMessageView root to a message, a channel and a MessageViewModel2. The
 * setters store a value, mark bit 0x1, 0x2 or 0x4 and request a rebind, and invalidateAll marks
 * 0x8. Later, executeBindings takes and clears the bits and, if any is set, calls k_2.b with the
 * view and all three current values. Every change therefore rebinds all inputs at once.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.f0_2;
import com.sendbird.android.h0_2;
import com.sendbird.uikit.widgets.OtherVideoFileMessageView;
import com.sendbird.uikit.widgets.k_2;

import model.MessageViewModel2;
import app.res.BindingVariables;

public class OtherVideoFileMessageBinding extends BaseOtherVideoFileMessageBinding  {

    private static final android.util.SparseIntArray NO_VIEW_IDS = null;

    private final OtherVideoFileMessageView videoFileView;

    public OtherVideoFileMessageBinding(DataBindingComponent bindingComponent, View root) {
        // The single slot receives the root view, which is the video file view itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, NO_VIEW_IDS));
    }

    private OtherVideoFileMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.videoFileView = (OtherVideoFileMessageView) bindings[0];
        this.videoFileView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock ensures that a setter racing with this pass
        // sets its bit again rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        f0_2 message = this.message;
        h0_2 channel = this.channel;
        MessageViewModel2 viewModel = this.viewModel;
        // Mask 0xf spans the three input bits and the refresh bit. After setViewModel alone the
        // flags are 0x4, and 0x4 & 0xf = 0x4, so the call goes ahead with message and channel as
        // last set, or null if never set.
        if ((dirtyFlags & 0xfL) != 0) {
            k_2.b(this.videoFileView,
                    message, channel, viewModel);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id. A wrongly typed value makes the matched cast throw,
        // while null does not.
        if (BindingVariables.message == variableId) {
            setMessage((f0_2) variable);
        }
        else if (BindingVariables.channel == variableId) {
            setChannel((h0_2) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((MessageViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits with 0x8, which the 0xf mask still covers. From the
                // constructor it replaces the all-ones start value.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    public void setMessage(f0_2 Message) {
        // Writing the field before flagging under the lock lets a later pass that takes the lock
        // see the new message.
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.message);
        super.requestRebind();
    }
    public void setChannel(h0_2 Channel) {
        this.channel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.channel);
        super.requestRebind();
    }
    public void setViewModel(MessageViewModel2 ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): channel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
