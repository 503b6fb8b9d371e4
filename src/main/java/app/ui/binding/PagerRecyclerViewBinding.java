/*
 * Binds a layout whose root is a PagerRecyclerView, handing that view to
 * BasePagerRecyclerViewBinding as pagerView. There are no variables, so the one dirty bit only
 * records that a refresh was asked for, and a pass clears it.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PagerRecyclerViewBinding extends BasePagerRecyclerViewBinding  {

    private static final android.util.SparseIntArray NO_VIEW_IDS = null;

    public PagerRecyclerViewBinding(DataBindingComponent bindingComponent, View root) {
        // With no ids to map, the one-slot array holds only the root, which is the pager view
        // itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, NO_VIEW_IDS));
    }

    private PagerRecyclerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.PagerRecyclerView) bindings[0]
            );
        // pagerView is assigned by the parent constructor, so its tag can be cleared here before
        // setRootTag links this binding to the root.
        this.pagerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, because no view depends on a variable.
        synchronized(this) {
            mDirtyFlags = 0;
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
        // Accepts every id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }
    public void invalidateAll() {
        synchronized(this) {
                // Sets the lone refresh bit, replacing the all-ones initial value when reached
                // from the constructor.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
