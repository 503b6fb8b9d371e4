/*
 * Builds a MyMessageReactionBinding for a message layout with text, status, image and
 * reaction-list views. mapBindings fills eleven slots: the ConstraintLayout root at 0 and ten
 * id-mapped views at 1 to 10. The private constructor passes all eleven to the base class, in the
 * order that class's constructor takes them. The layout binds no variables, so executeBindings
 * only clears the dirty bit that invalidateAll sets.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class MessageItemBindingImpl extends MyMessageReactionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the order the ids are put here, not the base constructor's parameter
        // order, and the constructor reorders them. For example, slot 2 (myMessageStatusBarrier)
        // is its first view argument and slot 1 (myMessageText) its last. Each id must name a view
        // of the type its slot is cast to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.myMessageText, 1);
        sViewsWithIds.put(ResourceIds.myMessageStatusBarrier, 2);
        sViewsWithIds.put(ResourceIds.messageStatus, 3);
        sViewsWithIds.put(ResourceIds.myMessageContentPanel, 4);
        sViewsWithIds.put(ResourceIds.myMessageBackground, 5);
        sViewsWithIds.put(ResourceIds.myMessageRoundCorner, 6);
        sViewsWithIds.put(ResourceIds.myMessageIcon, 7);
        sViewsWithIds.put(ResourceIds.myMessageImage, 8);
        sViewsWithIds.put(ResourceIds.myMessageReactionList, 9);
        sViewsWithIds.put(ResourceIds.myMessageReactionBarrier, 10);
    }

    // bit 0: full rebind requested
    private long mDirtyFlags = -1L;

    public MessageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 is passed to the base class as its ninth view argument, so no root
        // field is kept in this class.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[2]
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[5]
            , (com.sendbird.uikit.widgets.MyMessageStatusView) bindings[3]
            , (com.sendbird.uikit.widgets.RoundCornerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.sendbird.uikit.widgets.EmojiReactionListView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // reactionRoot comes from MyMessageReactionBinding. Its tag is cleared before setRootTag
        // stores this binding on root.
        this.reactionRoot.setTag(null);
        setRootTag(root);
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
            // With no views to update, clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
