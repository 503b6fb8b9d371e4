/*
 * Keeps a ChannelPreview in step with a channel value. setChannel, or setVariable with the channel
 * id, stores the value and marks bit 0 dirty, while invalidateAll marks bit 1. executeBindings
 * runs after a scheduled rebind: it reads and clears the flags under the lock, then passes the
 * preview and the current channel to ChannelPreview.a when either bit was set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.BindingVariables;

public class ChannelPreviewBindingImpl extends ChannelPreviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the layout's only view is the root, which mapBindings places at slot 0 without
     * an id table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // bit 0: channel changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    public ChannelPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ChannelPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.ChannelPreview) bindings[0]
            );
        this.preview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 1 by assignment, which wipes a pending bit 0. Nothing is lost, because
            // executeBindings tests both bits with one mask.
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
        // Only the channel id is accepted; any other id returns false, so the caller knows this
        // layout has no such variable. A value of the wrong type fails the cast with
        // ClassCastException, while null passes through.
        if (BindingVariables.channel == variableId) {
            setChannel((com.sendbird.android.h0_2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChannel(@Nullable com.sendbird.android.h0_2 Channel) {
        // The field is written before the lock is taken; the lock guards only the flags.
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property-change listeners hear about the channel id before the rebind is requested.
        notifyPropertyChanged(BindingVariables.channel);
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
            // Copying and zeroing in one locked block means a setChannel arriving afterwards sets
            // bit 0 afresh and causes another pass, instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sendbird.android.h0_2 channel = mChannel;

        // Mask 0x3 covers both bits. After setChannel the flags are 0x1 and 0x1 & 0x3 = 1; after
        // invalidateAll they are 0x2 and 0x2 & 0x3 = 2. Either path calls ChannelPreview.a, and
        // with flags 0 nothing is done.
        if ((dirtyFlags & 0x3L) != 0) {
            com.sendbird.uikit.widgets.ChannelPreview.a(this.preview, channel);
        }
    }
}
