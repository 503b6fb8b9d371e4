/*
 * Binds a single reaction data value to a root EmojiReactionCountView. Setting the value records
 * dirty bit 0x1 and schedules a rebind. executeBindings then copies and clears the flags under the
 * lock. If any bit was set, it passes the view and the current value to EmojiReactionCountView.b.
 * Bit 0x2 marks a full invalidation.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class EmojiReactionCountBindingImpl extends EmojiReactionCountBinding  {

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No child views are located, so mapBindings needs only one slot, for the root.
        sViewsWithIds = null;
    }

    private final com.sendbird.uikit.widgets.EmojiReactionCountView mboundView0;

    public EmojiReactionCountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private EmojiReactionCountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (com.sendbird.uikit.widgets.EmojiReactionCountView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Sets only the invalidation bit. The first executeBindings therefore calls the
                // view helper even if no data was ever set, and passes null.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // An unknown id leaves state untouched and returns false. A matching id carrying an object
        // of another type throws ClassCastException at the cast.
        if (app.res.BindingVariables.reactionData == variableId) {
            setReactionData((com.sendbird.android.f1_2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReactionData(@Nullable com.sendbird.android.f1_2 ReactionData) {
        this.mReactionData = ReactionData;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses, so a running pass either
            // consumes it or leaves it for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.res.BindingVariables.reactionData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock. A setter that runs after this
        // point sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sendbird.android.f1_2 reactionData = mReactionData;

        // 0x3 covers both bits. Flags of 0x1 after setReactionData, or 0x2 after invalidateAll,
        // each lead to the call.
        if ((dirtyFlags & 0x3L) != 0) {
                com.sendbird.uikit.widgets.EmojiReactionCountView.b(this.mboundView0, reactionData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reactionData
        flag 1 (0x2L): null
    flag mapping end*/
}
