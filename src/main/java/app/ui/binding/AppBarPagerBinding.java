/*
 * Binds a layout whose root ConstraintLayout holds an app bar, a paging recycler view and a status
 * frame, finding those views once at construction and handing them to the parent constructor. The
 * public constructor has mapBindings walk the view tree into a four-slot array keyed by VIEW_IDS,
 * and the private constructor unpacks that array. The layout declares no variables, so the single
 * dirty bit only records a requested refresh and executeBindings just clears it.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class AppBarPagerBinding extends BaseAppBarPagerBinding {

    private static final android.util.SparseIntArray VIEW_IDS;

    // Maps view ids to their index in the bindings array
    static {
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(ResourceIds.appBar, 1);
        VIEW_IDS.put(ResourceIds.pagerRecyclerView, 2);
        VIEW_IDS.put(ResourceIds.statusFrame, 3);
    }

    private final ConstraintLayout rootLayout;

    public AppBarPagerBinding(DataBindingComponent bindingComponent, View root) {
        // Length 4 is slot 0 for the root plus the three ids in VIEW_IDS. An id not found in the
        // layout leaves its slot null, and the casts below pass that null on.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }
    private AppBarPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
            , (com.sendbird.uikit.widgets.PagerRecyclerView) bindings[2]
            , (com.sendbird.uikit.widgets.StatusFrameView) bindings[3]
            );
        // Slot 0 holds the root view itself, so this cast fails if the layout's root is not a
        // ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first pass is scheduled, and hasPendingBindings reports
        // true until that pass runs.
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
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
        boolean variableSet = true;
        return variableSet;
    }
    public void invalidateAll() {
        synchronized(this) {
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
