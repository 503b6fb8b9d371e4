/*
 * Builds a UserListItemBinding from an inflated user list item. mapBindings fills eleven slots:
 * the root LinearLayout at 0 and ten id-mapped views at 1 to 10. The private constructor passes
 * all eleven, root included, to the base class. No variables exist, so the only state is the dirty
 * flag that invalidateAll sets and executeBindings clears.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class UserListItemBindingImpl extends UserListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots are grouped by number: row2, imageView2 and textView2 take 2 to 4, row3,
        // imageView3 and textView3 take 5 to 7, row1, imageView1 and textView1 take 8 to 10, and
        // textView4 takes 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.textView4, 1);
        sViewsWithIds.put(ResourceIds.row2, 2);
        sViewsWithIds.put(ResourceIds.imageView2, 3);
        sViewsWithIds.put(ResourceIds.textView2, 4);
        sViewsWithIds.put(ResourceIds.row3, 5);
        sViewsWithIds.put(ResourceIds.imageView3, 6);
        sViewsWithIds.put(ResourceIds.textView3, 7);
        sViewsWithIds.put(ResourceIds.row1, 8);
        sViewsWithIds.put(ResourceIds.imageView1, 9);
        sViewsWithIds.put(ResourceIds.textView1, 10);
    }

    // bit 0: full rebind requested
    private long mDirtyFlags = -1L;

    public UserListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus ten ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private UserListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base-class order (three images, the container, four texts, three
        // rows), so slots are picked out of sequence; for instance, imageView1 comes from slot 9
        // and container from slot 0.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            );
        // container is the root taken from slot 0. Its tag is cleared before setRootTag records
        // this binding on root.
        this.container.setTag(null);
        setRootTag(root);
        // Called last, so the pass it schedules sees every field set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this reset, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
