/*
 * Binds one value to a single EmojiView, which is the whole layout. setEmoji stores the value,
 * marks bit 0x1 dirty, notifies observers and requests a rebind, and invalidateAll marks bit 0x2.
 * executeBindings copies and clears the bits under the lock. If either bit was set, it passes the
 * view and the current value to EmojiView.b.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.BindingVariables;

import com.sendbird.uikit.widgets.EmojiView;

public class EmojiBinding extends AbstractEmojiBinding {

    /**
     * No child view carries an id, so mapBindings fills only slot 0, with the root.
     */
    private static final SparseIntArray viewIdMap = null;

    // one bit per variable plus one for invalidateAll
    private long dirtyFlags = -1;
    /**
     * The root view of the layout, kept privately because the only thing done with it is the bound
     * call.
     */
    private final EmojiView emojiView;

    public EmojiBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIdMap));
    }

    private EmojiBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.emojiView = (EmojiView) bindings[0];
        this.emojiView.setTag(null);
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
        // Any other id returns false, so the caller can tell that this layout has no such
        // variable.
        if (BindingVariables.emoji == variableId) {
            setEmoji((com.sendbird.android.a0_2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Right after construction the flags hold 0x2; a later setEmoji makes them 0x3, and
            // either bit alone is enough for executeBindings to act.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing in one locked step means a setter that runs after this point
            // sets its bit again and triggers another pass, so its change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.android.a0_2 emoji = this.emoji;
        // Mask 0x3 covers the emoji bit and the invalidateAll bit, for example 0x2 & 0x3 = 0x2,
        // which is nonzero, so the view is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {
            {
                EmojiView.b(this.emojiView, emoji);
            }
        }
    }

    public void setEmoji(com.sendbird.android.a0_2 Emoji) {
        // The value is stored before its bit is set under the lock, so a rebind that sees the bit
        // also reads the new value.
        this.emoji = Emoji;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.emoji);
        super.requestRebind();
    }

}
