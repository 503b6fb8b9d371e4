/*
 * Concrete binding for the app bar list layout. It finds the root ConstraintLayout and three child
 * views by id, hands the children to AppBarListBinding, and keeps only a dirty flag. The layout
 * binds no variables, so a binding pass only sets and clears that flag. The public constructor
 * maps the views first and the private one consumes the resulting array. invalidateAll runs last,
 * so a rebind is pending when construction ends.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class AppBarListBindingImpl extends AppBarListBinding {

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each child id maps to its slot in the bindings array. Slot 0 is kept for the root, so
        // mapBindings needs four slots.
        sViewsWithIds.put(app.res.ResourceIds.appBar, 1);
        sViewsWithIds.put(app.res.ResourceIds.recyclerView, 2);
        sViewsWithIds.put(app.res.ResourceIds.statusFrame, 3);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AppBarListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private AppBarListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
                , (com.sendbird.uikit.widgets.PagerRecyclerView) bindings[2]
                , (com.sendbird.uikit.widgets.StatusFrameView) bindings[3]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag data binding used to find this view, once the view has been found.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id but stores nothing, since this binding has no variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is updated; clearing the flag is the whole pass and makes hasPendingBindings
        // return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
