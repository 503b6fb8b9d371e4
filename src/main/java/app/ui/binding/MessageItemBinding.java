/*
 * Concrete binding for a layout rooted at a ConstraintLayout with eleven identified children: two
 * barriers, a separator, image views, a rounded container, a reaction list and two text views. The
 * constructor maps them into a twelve-slot array and casts each slot into the superclass fields.
 * It then clears the root's lookup tag, attaches itself to the root and schedules a first pass. No
 * variables are bound, so each pass only resets the dirty flag that hasPendingBindings reports.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class MessageItemBinding extends AbstractMessageItemBinding {

    /**
     * The key is the view id and the value is its slot; slots run 1 to 11 and slot 0 is the root,
     * which gives the count of 12 passed to mapBindings.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ResourceIds.avatarView, 1);
        viewIdMap.put(ResourceIds.titleText, 2);
        viewIdMap.put(ResourceIds.contentLayout, 3);
        viewIdMap.put(ResourceIds.separator, 4);
        viewIdMap.put(ResourceIds.bubbleView, 5);
        viewIdMap.put(ResourceIds.iconView, 6);
        viewIdMap.put(ResourceIds.statusIcon, 7);
        viewIdMap.put(ResourceIds.reactionList, 8);
        viewIdMap.put(ResourceIds.bottomBarrier, 9);
        viewIdMap.put(ResourceIds.timeText, 10);
        viewIdMap.put(ResourceIds.topBarrier, 11);
    }

    private long dirtyFlags = -1;

    public MessageItemBinding(DataBindingComponent bindingComponent, View root) {
        // If an id were added to viewIdMap with slot 12, this count would also have to rise to 13,
        // or the array would be too short.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, viewIdMap));
    }

    private MessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are taken out of order to match the superclass parameters: topBarrier is slot 11,
        // bottomBarrier is slot 9, and the root in slot 0 becomes reactionLayout.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[11]
                , (androidx.constraintlayout.widget.Barrier) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.view.View) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (com.sendbird.uikit.widgets.RoundCornerView) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.sendbird.uikit.widgets.EmojiReactionListView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        );
        // Clears the root's lookup tag before setRootTag links this binding to the root.
        this.reactionLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1, which has all 64 bits set, with the single bit this binding
            // uses, then schedules a pass.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Once this runs, hasPendingBindings reports false until the next invalidateAll.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
