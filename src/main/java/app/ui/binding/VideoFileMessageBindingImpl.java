/*
 * Binds a layout whose root is a MyVideoFileMessageView to three variables: a file message, a user
 * and a MessageViewModel. Each setter stores its value, ORs its own dirty bit in under the lock,
 * notifies property listeners and requests a rebind. executeBindings later takes and clears the
 * whole flag word. If any of the four low bits was set, it passes the view and all three current
 * values to k_2.b in one call.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.BindingVariables;
import app.ui.model.MessageViewModel;

public class VideoFileMessageBindingImpl extends VideoFileMessageBinding  {

    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS = null;
    // views
    @NonNull
    private final com.sendbird.uikit.widgets.MyVideoFileMessageView messageView;

    public VideoFileMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The one slot holds the root view; no child is found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }
    private VideoFileMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Slot 0 is the root. It is kept in a private field because the parent declares no view
        // fields.
        this.messageView = (com.sendbird.uikit.widgets.MyVideoFileMessageView) bindings[0];
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each known id is routed to its setter, so setVariable triggers the same dirty-bit and
        // notify steps. An unknown id returns false.
        if (BindingVariables.fileMessage == variableId) {
            setFileMessage((com.sendbird.android.f0_2) variable);
        }
        else if (BindingVariables.user == variableId) {
            setUser((com.sendbird.android.h0_2) variable);
        }
        else if (BindingVariables.messageViewModel == variableId) {
            setViewModel((MessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the bit with no variable. It makes the first pass call k_2.b even if no
            // setter has run.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public void setFileMessage(com.sendbird.android.f0_2 fileMessage) {
        this.fileMessage = fileMessage;
        synchronized(this) {
            // ORing in a bit keeps other pending bits rather than replacing the word. Two setters
            // before one pass leave 0x1 | 0x2 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners registered for this property id about the change, then schedules a pass.
        notifyPropertyChanged(BindingVariables.fileMessage);
        super.requestRebind();
    }

    public void setUser(com.sendbird.android.h0_2 user) {
        this.user = user;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.user);
        super.requestRebind();
    }

    public void setViewModel(MessageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 belongs to viewModel, following the same pattern as the other two setters.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.messageViewModel);
        super.requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under one lock means a setter that runs during the pass sets a
            // fresh bit and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read into locals once, so the call below receives one consistent set of
        // values.
        com.sendbird.android.f0_2 fileMessage = this.fileMessage;
        com.sendbird.android.h0_2 user = this.user;
        MessageViewModel viewModel = this.viewModel;
        // Example: after invalidateAll (0x8) and setUser (0x2) the word is 0xA; 0xA & 0xF is
        // non-zero, so the call runs. Any bit triggers it, and each pass sends all three values,
        // not only the changed one.
        if ((dirtyFlags & 0xfL) != 0) {
            com.sendbird.uikit.widgets.k_2.b(this.messageView, fileMessage, user, viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileMessage
        flag 1 (0x2L): user
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
