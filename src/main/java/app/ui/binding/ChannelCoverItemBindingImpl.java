/*
 * Binds a layout whose root is itself the ChannelCoverView. With no id map, mapBindings returns a
 * one-slot array holding only that root. The user variable is accepted by id and stored in the
 * inherited field. The dirty-flag word is set to 0x2 by invalidateAll and cleared by
 * executeBindings.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

import app.res.BindingVariables;

public class ChannelCoverItemBindingImpl extends ChannelCoverItemBinding  {

    /**
     * Null because no child needs an id lookup; the only view is the root in slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS = null;

    public ChannelCoverItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }
    private ChannelCoverItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ChannelCoverView) bindings[0]
            );
        // coverView is the root here, so this clears the root's lookup tag before setRootTag
        // stores the binding on it.
        this.coverView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // True only for the user id. Other ids return false and leave the field unchanged.
        if (BindingVariables.user == variableId) {
            setUser((com.sendbird.android.h0_2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces the all-ones start value with 0x2, which marks a full pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setUser(com.sendbird.android.h0_2 user) {
        this.user = user;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
