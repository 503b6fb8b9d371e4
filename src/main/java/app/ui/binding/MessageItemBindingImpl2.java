/*
 * Concrete binding for the message item layout. It maps eleven child ids plus the root into a
 * twelve-slot array and casts each slot to the type its parent field expects. It keeps a single
 * dirty flag because it binds no variables. The root ConstraintLayout gets no field of its own
 * here; it goes to the parent's messageLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class MessageItemBindingImpl2 extends MessageItemBinding2 {

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids and parent fields are paired by slot, not by name. For example, leadingIcon in slot
        // 1 becomes thumbnailView, secondaryText in slot 2 becomes timeText, and primaryText in
        // slot 10 becomes nameText.
        sViewsWithIds.put(app.res.ResourceIds.leadingIcon, 1);
        sViewsWithIds.put(app.res.ResourceIds.secondaryText, 2);
        sViewsWithIds.put(app.res.ResourceIds.contentLayout, 3);
        sViewsWithIds.put(app.res.ResourceIds.separator, 4);
        sViewsWithIds.put(app.res.ResourceIds.cornerView, 5);
        sViewsWithIds.put(app.res.ResourceIds.errorIcon, 6);
        sViewsWithIds.put(app.res.ResourceIds.statusIcon, 7);
        sViewsWithIds.put(app.res.ResourceIds.reactionList, 8);
        sViewsWithIds.put(app.res.ResourceIds.endBarrier, 9);
        sViewsWithIds.put(app.res.ResourceIds.primaryText, 10);
        sViewsWithIds.put(app.res.ResourceIds.startBarrier, 11);
    }

    public MessageItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Twelve slots: eleven mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private MessageItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed ninth as messageLayout. The start and end barriers come from
        // slots 11 and 9.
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
        // The root's tag is cleared through the inherited messageLayout field, because slot 0 has
        // no field of its own in this class.
        this.messageLayout.setTag(null);
        setRootTag(root);
        // Leaves the single invalidation flag set, so a rebind is pending once construction ends.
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
        // Reports every id as set although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind; the pass only clears the flag.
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
