/*
 * Turns an inflated channel cover header tree into a ChannelCoverHeaderBinding. mapBindings fills
 * a three-slot array with the root at 0 and the two id-mapped views at 1 and 2, and the private
 * constructor hands those two to the base class. The layout has no variables, so the dirty flag
 * only marks that an initial pass is due, and executeBindings just clears it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class ChannelCoverHeaderBindingImpl extends ChannelCoverHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // headerCoverView goes to slot 1 and headerTitleText to slot 2. The constructor casts them
        // to ChannelCoverView and AppCompatTextView, so these ids must name views of those types
        // or construction throws ClassCastException.
        sViewsWithIds.put(ResourceIds.headerCoverView, 1);
        sViewsWithIds.put(ResourceIds.headerTitleText, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // bit 0: full rebind requested
    private long mDirtyFlags = -1L;

    public ChannelCoverHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ChannelCoverHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.ChannelCoverView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag first, then records this binding on the root, in that
        // order.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves one dirty bit set, so the scheduled rebind runs executeBindings once.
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
            // Any nonzero value counts, including the -1 the field starts with before the
            // constructor's invalidateAll replaces it.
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
            mDirtyFlags = 0;
        }
    }
}
