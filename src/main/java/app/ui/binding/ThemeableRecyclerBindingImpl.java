/*
 * Binds a layout whose root is the ThemeableRecyclerView itself, so mapBindings with no id map
 * yields one slot. The data variable is accepted by id and stored in the inherited field.
 * invalidateAll sets bit 0x2, and executeBindings clears the flags without touching the view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.BindingVariables;

public class ThemeableRecyclerBindingImpl extends ThemeableRecyclerBinding  {

    /**
     * Null because no child is looked up by id; the single slot holds the root.
     */
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS = null;

    public ThemeableRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }
    private ThemeableRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.ThemeableRecyclerView) bindings[0]
            );
        // recyclerView is the root, so its lookup tag is cleared before setRootTag stores this
        // binding on it.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data id is accepted; any other id returns false and leaves the field as it was.
        if (BindingVariables.data == variableId) {
            setData((com.sendbird.android.a0_2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces the all-ones start value with 0x2, the bit that has no variable behind it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setData(com.sendbird.android.a0_2 data) {
        this.data = data;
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
