/*
 * Binds a single EmojiReactionView root to a reactions value. setReactions, or setVariable with
 * the reactions id, stores the value, sets bit 0x1 and asks for a rebind, while invalidateAll sets
 * bit 0x2. When the library later runs executeBindings, it takes and clears the flags under the
 * lock. If either bit was set, it passes the view and the current reactions to
 * EmojiReactionView.b.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.f1_2;
import com.sendbird.uikit.widgets.EmojiReactionView;

import app.res.BindingVariables;

public class EmojiReactionBinding extends BaseEmojiReactionBinding2  {

    private static final android.util.SparseIntArray NO_VIEW_IDS = null;

    private final EmojiReactionView emojiReactionView;

    public EmojiReactionBinding(DataBindingComponent bindingComponent, View root) {
        // NO_VIEW_IDS is null because the only bound view is the root, which mapBindings puts in
        // slot 0 of a one-slot array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, NO_VIEW_IDS));
    }

    private EmojiReactionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.emojiReactionView = (com.sendbird.uikit.widgets.EmojiReactionView) bindings[0];
        this.emojiReactionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags inside the lock means a setter that runs during this
            // pass sets its bit again and gets another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        f1_2 reactions = this.reactions;
        // Mask 0x3 covers the reactions bit and the refresh bit. For example, after the
        // constructor's invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero, so the view is
        // bound even while reactions is still null.
        if ((dirtyFlags & 0x3L) != 0) {
            EmojiReactionView.b(this.emojiReactionView, reactions);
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
        // Any other id returns false so the caller knows this binding does not take it. A value of
        // the wrong type makes the cast throw, while null passes through.
        if (BindingVariables.reactions == variableId) {
            setReactions((f1_2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so in the constructor this replaces the all-ones
                // initial value with just the refresh bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    public void setReactions(f1_2 Reactions) {
        // The field is written before the flag is set under the lock, so an executeBindings that
        // later acquires the lock and sees the flag also sees the new value.
        this.reactions = Reactions;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.reactions);
        super.requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reactions
        flag 1 (0x2L): null
    flag mapping end*/
}
