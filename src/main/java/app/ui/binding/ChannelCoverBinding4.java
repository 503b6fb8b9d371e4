/*
 * Binds a layout holding a channel cover view, a text view and a check box under a root
 * ConstraintLayout, finding them once and passing them to ChannelCoverBinding3's constructor.
 * mapBindings fills a four-slot array from VIEW_IDS, with the root in slot 0. No variables are
 * declared, so the dirty flag only tracks a requested refresh, and executeBindings clears it
 * without touching any view.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class ChannelCoverBinding4 extends ChannelCoverBinding3 {

    private static final android.util.SparseIntArray VIEW_IDS;

    // Maps view ids to their index in the bindings array
    static {
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(ResourceIds.channelCover, 1);
        VIEW_IDS.put(ResourceIds.text1, 2);
        VIEW_IDS.put(ResourceIds.checkBox, 3);
    }
    public ChannelCoverBinding4(DataBindingComponent bindingComponent, View root) {
        // Four slots hold the root at 0 and the cover, text and check box at the indices VIEW_IDS
        // assigns. An unmatched id leaves null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }
    private ChannelCoverBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments reach the parent in the order check box (slot 3), cover (slot 1), text (slot
        // 2), root (slot 0). That order differs from the slot order, so an edit to either list
        // must keep the two in step.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (com.sendbird.uikit.widgets.ChannelCoverView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // rootLayout has already been set by the parent constructor, so it can be used here. Its
        // tag is cleared after mapping, and the binding is then tied to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
                // Assigns rather than ORs, so from the constructor this replaces the all-ones
                // initial value with the one refresh bit.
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
