/*
 * Binds three values, a file message, a user and a MessageViewModel2, to a single
 * OtherImageFileMessageView, which is the whole layout. Each setter stores its value, ORs in its
 * own bit (0x1, 0x2 or 0x4), notifies observers and requests a rebind, and invalidateAll sets 0x8.
 * executeBindings copies and clears the bits under the lock. If any of the four bits is set, it
 * passes all three current values together to k_2.b, so a change to one value resends the other
 * two as well.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.BindingVariables;

import com.sendbird.uikit.widgets.OtherImageFileMessageView;

import model.MessageViewModel2;

public class OtherImageFileMessageBinding extends AbstractMessageDataBinding {

    /**
     * No child has an id, so mapBindings fills only slot 0 with the root view.
     */
    private static final SparseIntArray viewIdMap = null;

    // one bit per variable plus one for invalidateAll
    private long dirtyFlags = -1;
    private final OtherImageFileMessageView messageView;

    public OtherImageFileMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIdMap));
    }

    private OtherImageFileMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.messageView = (OtherImageFileMessageView) bindings[0];
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The id BindingVariables.message routes to setFileMessage, so a layout variable named
        // message sets the fileMessage field; unknown ids return false.
        if (BindingVariables.message == variableId) {
            setFileMessage((com.sendbird.android.f0_2) variable);
        } else if (BindingVariables.user == variableId) {
            setUser((com.sendbird.android.h0_2) variable);
        } else if (BindingVariables.viewModel == variableId) {
            setViewModel((MessageViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MessageViewModel2 viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 marks the view model as changed; for example, after setFileMessage and
            // setViewModel the flags hold 0x5.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x8 discards any pending setter bits, but 0x8 is inside the 0xf mask, so
            // all three values are still rebound.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Zeroing in the same locked step as the copy means a setter that runs afterwards sets
            // its bit again and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.android.f0_2 fileMessage = this.fileMessage;
        com.sendbird.android.h0_2 user = this.user;
        MessageViewModel2 viewModel = this.viewModel;
        // Mask 0xf covers the three value bits and the invalidateAll bit; for example, 0x2 from
        // setUser alone gives 0x2 & 0xf = 0x2, which triggers the call.
        if ((dirtyFlags & 0xfL) != 0) {
            {
                // All three values are read from fields just after the lock, so each call receives
                // the latest value of each, even the unchanged ones.
                com.sendbird.uikit.widgets.k_2.b(this.messageView, fileMessage, user, viewModel);
            }
        }
    }

    public void setUser(com.sendbird.android.h0_2 User) {
        this.user = User;
        synchronized (this) {
            // Bit 0x2 belongs to the user value, and the write happens before the bit so a pass
            // that sees it reads the new user.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.user);
        super.requestRebind();
    }

    public void setFileMessage(com.sendbird.android.f0_2 Message) {
        // The value goes into the fileMessage field, but observers are notified under the
        // BindingVariables.message id, matching setVariable.
        this.fileMessage = Message;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.message);
        super.requestRebind();
    }

}
