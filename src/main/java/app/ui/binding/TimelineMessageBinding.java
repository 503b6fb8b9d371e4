/*
 * Binds one message value to a single TimelineMessageView, which is the whole layout. setMessage
 * writes the inherited message field, sets bit 0x1, notifies observers and requests a rebind;
 * invalidateAll sets bit 0x2. executeBindings copies and clears the bits under the lock. When
 * either bit is set, it calls TimelineMessageView.b with the view and the current message.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.BindingVariables;

import com.sendbird.uikit.widgets.TimelineMessageView;

public class TimelineMessageBinding extends AbstractTimelineMessageBinding {

    /**
     * No child carries an id, so only the root fills slot 0 of the mapped array.
     */
    private static final SparseIntArray viewIdMap = null;

    // one bit per variable plus one for invalidateAll
    private long dirtyFlags = -1;
    private final TimelineMessageView timelineView;

    public TimelineMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIdMap));
    }

    private TimelineMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.timelineView = (TimelineMessageView) bindings[0];
        this.timelineView.setTag(null);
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
        // The message id is the only one accepted; any other returns false so the caller knows it
        // was not set.
        if (BindingVariables.message == variableId) {
            setMessage((com.sendbird.android.o_2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Construction ends here with flags of 0x2, so the first pass always binds the
            // message, even if it is still null.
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
            // Copy and clear happen together under the lock, so a setMessage that runs after the
            // copy marks itself dirty again instead of being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.android.o_2 message = this.message;
        // Mask 0x3 covers both bits: 0x1 from setMessage or 0x2 from invalidateAll each lead to
        // the call, while 0 skips it.
        if ((dirtyFlags & 0x3L) != 0) {
            {
                TimelineMessageView.b(this.timelineView, message);
            }
        }
    }

    public void setMessage(com.sendbird.android.o_2 Message) {
        // The message is stored before its bit is set under the lock, so a pass that sees the bit
        // reads this value.
        this.message = Message;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.message);
        super.requestRebind();
    }

}
