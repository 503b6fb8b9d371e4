/*
 * Binds a layout with a root ConstraintLayout and eleven child views, among them two barriers, a
 * spacer, icons, text views and an EmojiReactionListView. It finds them once and hands all twelve
 * to BaseEmojiReactionBinding's constructor. mapBindings fills a twelve-slot array from VIEW_IDS,
 * and the private constructor picks out each slot. There are no variables, so the dirty flag only
 * records a refresh request and executeBindings clears it.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class ReactionListFragmentBinding extends BaseEmojiReactionBinding {

    private static final android.util.SparseIntArray VIEW_IDS;

    // Maps view ids to their index in the bindings array
    static {
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(ResourceIds.leftIcon, 1);
        VIEW_IDS.put(ResourceIds.text1, 2);
        VIEW_IDS.put(ResourceIds.innerLayout, 3);
        VIEW_IDS.put(ResourceIds.spacer, 4);
        VIEW_IDS.put(ResourceIds.contentPanel, 5);
        VIEW_IDS.put(ResourceIds.secondaryIcon, 6);
        VIEW_IDS.put(ResourceIds.extraText, 7);
        VIEW_IDS.put(ResourceIds.reactionList, 8);
        VIEW_IDS.put(ResourceIds.bottomBarrier, 9);
        VIEW_IDS.put(ResourceIds.text2, 10);
        VIEW_IDS.put(ResourceIds.topBarrier, 11);
    }
    public ReactionListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots hold the root at 0 plus the eleven ids at 1 to 11. Ids absent from the
        // layout leave null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, VIEW_IDS));
    }
    private ReactionListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects the views in its own order, so slots are passed out of sequence, for
        // example 11 then 9 for the barriers and 5 cast to LinearLayout. These slot numbers must
        // stay matched with VIEW_IDS.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.sendbird.uikit.widgets.EmojiReactionListView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // reactionLayout comes from the parent constructor. Its tag is cleared and the binding is
        // attached to the root.
        this.reactionLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no views to update, so clearing the flag is all that ends the pending state.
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
        // Every id is reported as accepted, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }
    public void invalidateAll() {
        synchronized(this) {
                // Sets the lone refresh bit, replacing the all-ones start value when called from
                // the constructor.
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
