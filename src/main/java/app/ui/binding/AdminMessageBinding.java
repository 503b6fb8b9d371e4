/*
 * Binds one message object to a single AdminMessageView that is itself the layout root.
 * setMessage, or setVariable with the message id, stores the message, sets bit 0x1 and requests a
 * rebind. executeBindings later takes and clears the flags under the lock and passes the view and
 * the message to AdminMessageView.b when the message bit or the invalidate-all bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sendbird.android.g_2;
import com.sendbird.uikit.widgets.AdminMessageView;

import app.res.BindingVariables;

public class AdminMessageBinding extends BaseChannelBinding  {

    /**
     * No child views are looked up by id, so the bindings array holds only the root, at index 0.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = null;

    private long dirtyFlags = -1L;

    private final AdminMessageView mboundView0;

    public AdminMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1,null, VIEWS_WITH_IDS));
    }
    private AdminMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0 );
        this.mboundView0 = (AdminMessageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything; it sits just above the message bit, so the 0x3
                // mask in executeBindings catches it.
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.message == variableId) {
            setMessage((g_2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(g_2 Message) {
        this.mData = Message;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        g_2 Message = this.mData;
        // Example: after only setMessage the flags are 0x1, and 0x1 & 0x3 is nonzero, so the view
        // is refreshed; with no change the flags are 0 and the call is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            AdminMessageView.b(this.mboundView0,Message);
        }
    }
}
