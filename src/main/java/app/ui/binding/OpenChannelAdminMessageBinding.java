/*
 * Binds one message value to a single OpenChannelAdminMessageView, which is the whole layout.
 * setMessage stores the value, sets dirty bit 0x1, notifies observers of BindingVariables.message
 * and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings copies and clears the
 * bits under the lock. When either bit was set, it calls OpenChannelAdminMessageView.b with the
 * view and the current message.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.BindingVariables;

import com.sendbird.uikit.widgets.OpenChannelAdminMessageView;

public class OpenChannelAdminMessageBinding extends AbstractOpenChannelAdminMessageBinding {

    /**
     * A null map is used because no child has an id; only the root lands in slot 0.
     */
    private static final SparseIntArray viewIdMap = null;

    // one bit per variable plus one for invalidateAll
    private long dirtyFlags = -1;
    /**
     * The root view itself, the only view this layout binds.
     */
    private final OpenChannelAdminMessageView adminMessageView;

    public OpenChannelAdminMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIdMap));
    }

    private OpenChannelAdminMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.adminMessageView = (OpenChannelAdminMessageView) bindings[0];
        this.adminMessageView.setTag(null);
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
        // Only the message id is accepted; any other id returns false and leaves the state
        // untouched.
        if (BindingVariables.message == variableId) {
            setMessage((com.sendbird.android.g_2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops a pending 0x1, which is harmless: 0x2 is inside
            // the 0x3 mask, so the current message is still bound.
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
            // A setter that runs after this copy sets its bit again, and its own requestRebind
            // leads to another pass, so the update is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.android.g_2 message = this.message;
        // For example, flags of 0x1 after setMessage give 0x1 & 0x3 = 0x1, so the view is updated;
        // flags of 0 skip the call.
        if ((dirtyFlags & 0x3L) != 0) {
            {
                OpenChannelAdminMessageView.b(this.adminMessageView, message);
            }
        }
    }

    public void setMessage(com.sendbird.android.g_2 Message) {
        // The field is written before the bit is set under the lock, so a pass that sees the bit
        // reads the new message.
        this.message = Message;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.message);
        super.requestRebind();
    }

}
