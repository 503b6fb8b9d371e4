/*
 * Keeps an EmoijReactionUserView in step with an item. setItem, called directly or through
 * setVariable with the item id, stores the value in the inherited item field and sets bit 0, while
 * invalidateAll sets bit 1. executeBindings clears the flags under the lock, then passes the view
 * and the current item to EmoijReactionUserView.b when either bit was set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.BindingVariables;

public class ReactionUserBindingImpl extends ReactionUserBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table, because the user view is itself the root and takes slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // bit 0: item changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    public ReactionUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ReactionUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.EmoijReactionUserView) bindings[0]
            );
        // userView is inherited and cast from slot 0, the root, so its tag is cleared before
        // setRootTag stores this binding there.
        this.userView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assignment drops a pending bit 0, which is harmless because the rebind test masks
            // both bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BindingVariables.item is accepted. Other ids return false, and a value of the wrong
        // type throws ClassCastException.
        if (BindingVariables.item == variableId) {
            setItem((com.sendbird.android.t1_2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sendbird.android.t1_2 Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.item);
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
            // Copying then zeroing inside one lock means a setItem arriving afterwards is not
            // erased and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sendbird.android.t1_2 item = this.item;

        // Example: invalidateAll leaves 0x2, and 0x2 & 0x3 = 2, so the view is refreshed even when
        // setItem was never called and item is still null.
        if ((dirtyFlags & 0x3L) != 0) {
            com.sendbird.uikit.widgets.EmoijReactionUserView.b(this.userView, item);
        }
    }
}
