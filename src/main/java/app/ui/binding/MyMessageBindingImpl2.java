/*
 * Concrete binding for the message layout. It maps eight child ids and the root into a nine-slot
 * array and passes eight slots to MyMessageBinding3. It keeps the root ConstraintLayout in its own
 * field, rootLayout4. With no variables, its only state is a dirty flag that invalidateAll sets
 * and executeBindings clears.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.sendbird.uikit.widgets.MyMessageStatusView;

public class MyMessageBindingImpl2 extends MyMessageBinding3 {

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Pairing is by slot. leadingIcon in slot 1 becomes readIcon, secondaryText in slot 2
        // becomes nameText, primaryText in slot 3 becomes bodyText, and contentLayout in slot 5
        // becomes the parent's rootLayout.
        sViewsWithIds.put(app.res.ResourceIds.leadingIcon, 1);
        sViewsWithIds.put(app.res.ResourceIds.secondaryText, 2);
        sViewsWithIds.put(app.res.ResourceIds.primaryText, 3);
        sViewsWithIds.put(app.res.ResourceIds.guideline, 4);
        sViewsWithIds.put(app.res.ResourceIds.contentLayout, 5);
        sViewsWithIds.put(app.res.ResourceIds.profileImage, 6);
        sViewsWithIds.put(app.res.ResourceIds.timeText, 7);
        sViewsWithIds.put(app.res.ResourceIds.statusView, 8);
    }

    /**
     * Holds the root view from slot 0. It is distinct from the inherited rootLayout, which holds
     * slot 5.
     */
    private final ConstraintLayout rootLayout4;

    public MyMessageBindingImpl2(DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: eight mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private MyMessageBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[5]
                , (Guideline) bindings[4]
                , (AppCompatImageView) bindings[6]
                , (AppCompatImageView) bindings[1]
                , (MyMessageStatusView) bindings[8]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[3]
        );
        this.rootLayout4 = (ConstraintLayout) bindings[0];
        // Clears the tag data binding used to locate the root.
        this.rootLayout4.setTag(null);
        setRootTag(root);
        // Leaves the invalidation flag set, so a first pass is pending when construction ends.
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
        // Reports success for every id yet stores nothing, since this binding has no variable
        // fields.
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
