/*
 * Turns an inflated channel cover layout into a ChannelCoverBinding. The public constructor asks
 * mapBindings for a 13-slot array: the root LinearLayout in slot 0 and the twelve id-mapped
 * children in slots 1-12. The private constructor casts each slot into the parent's fields. The
 * layout declares no variables, so the only state is a dirty-flag word: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

import app.res.ResourceIds;

public class ChannelCoverBindingImpl extends ChannelCoverBinding  {

    /**
     * The slot numbers here decide where each view lands in the array. The casts in the private
     * constructor use the same numbers; for example, coverView is slot 1 and dimView is slot 12.
     */
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();
    static {
        VIEW_IDS.put(ResourceIds.coverView, 1);
        VIEW_IDS.put(ResourceIds.actionLayout, 2);
        VIEW_IDS.put(ResourceIds.rightLabel, 3);
        VIEW_IDS.put(ResourceIds.leftLabel, 4);
        VIEW_IDS.put(ResourceIds.dimmerView, 5);
        VIEW_IDS.put(ResourceIds.leftFrame, 6);
        VIEW_IDS.put(ResourceIds.leftButton, 7);
        VIEW_IDS.put(ResourceIds.descriptionText, 8);
        VIEW_IDS.put(ResourceIds.rightFrame, 9);
        VIEW_IDS.put(ResourceIds.rightButton, 10);
        VIEW_IDS.put(ResourceIds.coverTitleText, 11);
        VIEW_IDS.put(ResourceIds.dimView, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ChannelCoverBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root plus the twelve ids in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, VIEW_IDS));
    }
    private ChannelCoverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. Slot 8
        // (descriptionText) comes first and slot 11 (coverTitleText) second, then coverView from
        // slot 1.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (ChannelCoverView) bindings[1]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[10]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag stores this binding on the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag bit this binding uses; setting it marks the whole binding dirty
            // and replaces the all-ones start value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero word, including the initial all-ones value, means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from data here; the pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
