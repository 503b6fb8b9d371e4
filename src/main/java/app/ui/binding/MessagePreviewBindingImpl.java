/*
 * Keeps a MessagePreview in step with a message value. setItem, reached directly or through
 * setVariable with the message id, stores the value in the inherited item field and sets bit 0,
 * while invalidateAll sets bit 1. executeBindings reads and clears the flags under the lock, then
 * passes the preview and the current item to MessagePreview.b if either bit was set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.BindingVariables;

public class MessagePreviewBindingImpl extends MessagePreviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table, because the layout's only view is its root, which mapBindings puts in slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // bit 0: item changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    public MessagePreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, for that root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MessagePreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.MessagePreview) bindings[0]
            );
        this.preview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        // Matches BindingVariables.message and forwards to setItem. Any other id returns false,
        // and a wrong-typed value throws ClassCastException from the cast.
        if (BindingVariables.message == variableId) {
            setItem((com.sendbird.android.o_2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sendbird.android.o_2 Item) {
        // item is inherited from MessagePreviewBinding; only the flag update is locked.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are notified under the message id, the same id setVariable matches.
        notifyPropertyChanged(BindingVariables.message);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and clear happen inside one lock, so a setItem that lands after this block sets
            // bit 0 again and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sendbird.android.o_2 item = this.item;

        // 0x3 checks both bits at once. With flags 0x1 from setItem, 0x1 & 0x3 = 1 and
        // MessagePreview.b runs; a null item is passed on as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            com.sendbird.uikit.widgets.MessagePreview.b(this.preview, item);
        }
    }
}
