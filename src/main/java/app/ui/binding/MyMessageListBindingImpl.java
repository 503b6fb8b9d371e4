/*
 * Concrete binding on top of BaseReactionListBinding for a message list item. It maps ten child
 * ids plus the root into an eleven-slot array and passes all eleven views to the parent
 * constructor, keeping no view field of its own. It binds no variables, so its only state is a
 * single dirty flag that invalidateAll sets and executeBindings clears.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class MyMessageListBindingImpl extends BaseReactionListBinding {

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers index the mapBindings result. Slot 0 is the root, hence eleven slots.
        sViewsWithIds.put(app.res.ResourceIds.primaryText, 1);
        sViewsWithIds.put(app.res.ResourceIds.startBarrier, 2);
        sViewsWithIds.put(app.res.ResourceIds.statusView, 3);
        sViewsWithIds.put(app.res.ResourceIds.contentLayout, 4);
        sViewsWithIds.put(app.res.ResourceIds.separator, 5);
        sViewsWithIds.put(app.res.ResourceIds.cornerView, 6);
        sViewsWithIds.put(app.res.ResourceIds.errorIcon, 7);
        sViewsWithIds.put(app.res.ResourceIds.statusIcon, 8);
        sViewsWithIds.put(app.res.ResourceIds.reactionList, 9);
        sViewsWithIds.put(app.res.ResourceIds.endBarrier, 10);
    }

    public MyMessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private MyMessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root ConstraintLayout, is ninth in this argument list; the parent's
        // parameter order decides where each slot lands.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[2]
                , (androidx.constraintlayout.widget.Barrier) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.view.View) bindings[5]
                , (com.sendbird.uikit.widgets.MyMessageStatusView) bindings[3]
                , (com.sendbird.uikit.widgets.RoundCornerView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.sendbird.uikit.widgets.EmojiReactionListView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        // Clears the tag of the inherited contentLayout view before the binding is registered on
        // the root.
        this.contentLayout.setTag(null);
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
        // Every id is reported as set, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind; only the flag is cleared.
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
