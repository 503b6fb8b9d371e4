/*
 * Binds a MyImageFileMessageView root to three inputs: a message, a channel and a
 * MessageViewModel2. Each setter stores its value, sets its own dirty bit (0x1, 0x2, 0x4) and
 * requests a rebind, and invalidateAll sets 0x8. executeBindings snapshots and clears the bits
 * and, if any of the four is set, passes the view with all three current values to k_2.b in one
 * call. A change to any input therefore rebinds with the other two as they stand.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.f0_2;
import com.sendbird.android.h0_2;
import com.sendbird.uikit.widgets.MyImageFileMessageView;
import com.sendbird.uikit.widgets.k_2;

import model.MessageViewModel2;
import app.res.BindingVariables;

public class ImageFileMessageBinding extends BaseImageFileMessageBinding  {

    private static final android.util.SparseIntArray NO_VIEW_IDS = null;

    private final MyImageFileMessageView imageFileView;

    public ImageFileMessageBinding(DataBindingComponent bindingComponent, View root) {
        // One slot holds the root view, and there are no other ids to map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, NO_VIEW_IDS));
    }

    private ImageFileMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.imageFileView = (MyImageFileMessageView) bindings[0];
        this.imageFileView.setTag(null);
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
        // Taking and clearing the flags together under the lock lets a setter that runs during
        // this pass set its bit again for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        f0_2 message = this.message;
        h0_2 channel = this.channel;
        MessageViewModel2 viewModel = this.viewModel;
        // 0xf is the union of all four bits, so there is no partial update. After only setChannel
        // the flags are 0x2, and 0x2 & 0xf is nonzero, so k_2.b receives message and viewModel
        // too, or null for either if it was never set.
        if ((dirtyFlags & 0xfL) != 0) {
            k_2.b(this.imageFileView,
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
        // Ids other than message, channel and viewModel return false. A value of the wrong type
        // for a matched id makes its cast throw, while null is accepted.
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
                // Replaces any pending bits with the refresh bit. Because 0x8 lies inside the 0xf
                // mask, no pending change is skipped. In the constructor this overwrites the
                // all-ones initial value.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    public void setMessage(f0_2 Message) {
        // The field is written before the flag is set under the lock, so an executeBindings that
        // acquires the lock afterwards sees both.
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
