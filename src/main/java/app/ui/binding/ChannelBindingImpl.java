/*
 * Turns an inflated channel layout into a ChannelBinding. The public constructor has
 * ViewDataBinding.mapBindings collect the root and five id-mapped children into an array. The
 * private constructor casts each slot to its field. One variable, the channel view model, is
 * accepted by id. Pending work is tracked in a dirty-flag word that invalidateAll marks,
 * hasPendingBindings reads and executeBindings clears; executeBindings updates no view from the
 * model.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.vm.ChannelViewModel;
import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

import app.res.BindingVariables;
import app.res.ResourceIds;

public class ChannelBindingImpl extends ChannelBinding  {

    /**
     * Maps each child's resource id to its slot in the array that mapBindings fills. Slot 0 holds
     * the root, so the children take slots 1-5 and the array size passed below is 6.
     */
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();
    static {
        VIEW_IDS.put(ResourceIds.appBar, 1);
        VIEW_IDS.put(ResourceIds.messageList, 2);
        VIEW_IDS.put(ResourceIds.statusFrame, 3);
        VIEW_IDS.put(ResourceIds.messageInput, 4);
        VIEW_IDS.put(ResourceIds.channelTitleText, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    public ChannelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns an array of 6 entries, indexed as
        // VIEW_IDS and the root slot dictate.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }
    private ChannelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's parameters, not slot order: titleText takes slot 5
        // and messageInput slot 4. These indexes must change together with the VIEW_IDS entries.
        super(bindingComponent, root, 0
            , (AppBarView) bindings[1]
            , (MessageRecyclerView) bindings[2]
            , (StatusFrameView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (MessageInputView) bindings[4]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root. setRootTag then stores this
        // binding on the root view, so DataBindingUtil can find the binding from the view.
        this.root.setTag(null);
        setRootTag(root);
        // Starts with only the 0x2 bit set and schedules a first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for the viewModel id. Any other id returns false, which tells the
        // caller the variable is not part of this layout.
        if (BindingVariables.viewModel == variableId) {
            setViewModel((com.sendbird.uikit.vm.ChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the bit with no variable behind it; it forces a pass even when no variable
            // changed. Plain assignment replaces the whole word, including the all-ones start
            // value.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setViewModel(ChannelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The count passed up is 0, so no observable fields are registered and a field change
        // never calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit under the same lock used by invalidateAll, so hasPendingBindings
            // turns false after the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
