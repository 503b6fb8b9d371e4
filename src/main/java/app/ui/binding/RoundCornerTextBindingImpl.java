/*
 * Resolves a rounded-corner text layout into a RoundCornerTextBinding. mapBindings fills five
 * slots: the ConstraintLayout root at 0 and four id-mapped views at 1 to 4. The private
 * constructor hands the four views to the base class in a different order from their slots. The
 * layout has no variables, so invalidateAll only marks one pending pass, and executeBindings
 * clears it without touching the views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class RoundCornerTextBindingImpl extends RoundCornerTextBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These entries set the slot numbers the constructor casts from. Renumbering an entry
        // without updating the matching cast puts a text view in the wrong field, or fails with
        // ClassCastException when the round-corner view is involved.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.roundCornerTitle, 1);
        sViewsWithIds.put(ResourceIds.roundCornerSubtitle, 2);
        sViewsWithIds.put(ResourceIds.roundCornerCaption, 3);
        sViewsWithIds.put(ResourceIds.roundCornerView, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // bit 0: full rebind requested
    private long mDirtyFlags = -1L;

    public RoundCornerTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RoundCornerTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The round-corner view at 4 comes first, then the title at 1, the subtitle at 2 and the
        // caption at 3, which holds the time.
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.RoundCornerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // The root is stored privately; its tag is then cleared and this binding set as the root's
        // tag.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Placed last, so the first scheduled pass finds all fields assigned.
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
            // Every id is answered with true, though nothing is stored.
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
