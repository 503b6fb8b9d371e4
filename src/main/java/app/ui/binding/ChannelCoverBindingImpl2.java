/*
 * Builds a ChannelCoverBinding2 from an already inflated view tree. mapBindings walks the tree
 * once, putting the root in slot 0 and each view whose id appears in sViewsWithIds in the slot
 * given there. The private constructor then casts those slots into the base-class fields. The
 * layout has no variables, so the dirty-flag cycle only records that a first pass is due, and
 * executeBindings clears it without touching any view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class ChannelCoverBindingImpl2 extends ChannelCoverBinding2 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view resource id to its slot in the array mapBindings returns. Slots 1 to 16
        // are used, leaving 0 for the root, so the array size passed below is 17.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.coverView, 1);
        sViewsWithIds.put(ResourceIds.subtitleText, 2);
        sViewsWithIds.put(ResourceIds.divider1, 3);
        sViewsWithIds.put(ResourceIds.countText, 4);
        sViewsWithIds.put(ResourceIds.timeText, 5);
        sViewsWithIds.put(ResourceIds.divider2, 6);
        sViewsWithIds.put(ResourceIds.footerLayout, 7);
        sViewsWithIds.put(ResourceIds.iconImage, 8);
        sViewsWithIds.put(ResourceIds.statusText, 9);
        sViewsWithIds.put(ResourceIds.nameText, 10);
        sViewsWithIds.put(ResourceIds.badgeImage, 11);
        sViewsWithIds.put(ResourceIds.divider3, 12);
        sViewsWithIds.put(ResourceIds.contentLayout, 13);
        sViewsWithIds.put(ResourceIds.avatarImage, 14);
        sViewsWithIds.put(ResourceIds.titleText, 15);
        sViewsWithIds.put(ResourceIds.divider4, 16);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // bit 0: full rebind requested
    private long mDirtyFlags = -1L;

    public ChannelCoverBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 17 is the slot count: 16 mapped ids plus the root. Adding a view to this binding
        // means adding its id above and raising this number, or mapBindings has no slot for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ChannelCoverBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.ChannelCoverView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        // The root LinearLayout is held here because it has no entry in sViewsWithIds and the base
        // class declares no field for it.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to recognize the root; setRootTag then stores this
        // binding on the root view so it can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first scheduled executeBindings sees
        // complete views.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs because bit 0 is the only flag this class uses.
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
            // Returns true for every id and stores nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this reset, hasPendingBindings reports false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
