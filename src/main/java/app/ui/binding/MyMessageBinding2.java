/*
 * Binds a message row layout by finding its root ConstraintLayout and nine child views once, at
 * construction, and passing the nine children to BaseMyMessageBinding's public fields. mapBindings
 * fills a ten-slot array using VIEW_IDS, and slot 0, the root, is kept in a private field of its
 * own. The layout has no variables: setVariable stores nothing, the dirty flag only records a
 * requested refresh, and executeBindings clears it without updating any view.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class MyMessageBinding2 extends BaseMyMessageBinding {

    private static final android.util.SparseIntArray VIEW_IDS;

    // Maps view ids to their index in the bindings array
    static {
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(ResourceIds.leftIcon, 1);
        VIEW_IDS.put(ResourceIds.text1, 2);
        VIEW_IDS.put(ResourceIds.text2, 3);
        VIEW_IDS.put(ResourceIds.guideline, 4);
        VIEW_IDS.put(ResourceIds.contentPanel, 5);
        VIEW_IDS.put(ResourceIds.roundCorner, 6);
        VIEW_IDS.put(ResourceIds.icon2, 7);
        VIEW_IDS.put(ResourceIds.icon1, 8);
        VIEW_IDS.put(ResourceIds.statusView, 9);
    }

    private final ConstraintLayout rootLayout3;

    public MyMessageBinding2(DataBindingComponent bindingComponent, View root) {
        // Ten slots hold the root at 0 and the nine ids of VIEW_IDS at 1 to 9. An id missing from
        // the layout leaves null in its slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, VIEW_IDS));
    }
    private MyMessageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes its arguments in a different order from the slots. Slot 5 (the
        // contentPanel id) becomes the parent's rootLayout field, slot 8 its icon1 and slot 7 its
        // icon2. Any edit to VIEW_IDS or to this list must keep the indices matched.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.sendbird.uikit.widgets.MyMessageStatusView) bindings[9]
            , (com.sendbird.uikit.widgets.RoundCornerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // The actual root from slot 0 is held separately as rootLayout3, since the parent's
        // rootLayout field already holds the slot 5 view.
        this.rootLayout3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to update, a pass only clears the flag, so hasPendingBindings turns false.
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
        // Returns true for any id without storing the value, since this layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }
    public void invalidateAll() {
        synchronized(this) {
                // Sets rather than ORs the one refresh bit, overwriting the all-ones initial value
                // when called from the constructor, then schedules a pass.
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
