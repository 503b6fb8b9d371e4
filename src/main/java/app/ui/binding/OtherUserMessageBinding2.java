/*
 * Binds four inputs, a message, display params, a channel and a view model, to one
 * OtherUserMessageView that is the layout root. Each setter stores its value in an inherited
 * field, ORs in its own dirty bit and requests a rebind, and setVariable routes generic ids to
 * those setters. executeBindings snapshots and clears the flags, then, if any bit is set, calls
 * k_2.c with the view and all four values at once, so a change to any one input re-pushes all of
 * them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sendbird.android.h0_2;
import com.sendbird.android.o_2;
import com.sendbird.uikit.widgets.OtherUserMessageView;
import com.sendbird.uikit.widgets.k_2;

import model.MessageParams;
import app.res.BindingVariables;
import model.MessageViewModel2;

public class OtherUserMessageBinding2 extends OtherUserMessageBinding  {

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    private long dirtyFlags = -1L;

    public OtherUserMessageBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1,null, VIEWS_WITH_IDS));
    }
    private OtherUserMessageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (OtherUserMessageView) bindings[0]);
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bits 0x1, 0x2, 0x4 and 0x8 belong to message, params, channel and handler; 16 is
                // the invalidate-all bit just above them.
                dirtyFlags = 16;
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
            setMessage((o_2) variable);
        }
        else if (BindingVariables.params == variableId) {
            setParams((MessageParams) variable);
        }
        else if (BindingVariables.channel == variableId) {
            setChannel((h0_2) variable);
        }
        else if (BindingVariables.handler == variableId) {
            setHandler((MessageViewModel2) variable);
        }
        else {
            // Unknown ids leave every field untouched and are reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(o_2 Message) {
        this.mUserData = Message;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.message);
        super.requestRebind();
    }
    public void setParams(MessageParams inputParams) {
        this.mParams = inputParams;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.params);
        super.requestRebind();
    }
    public void setChannel(h0_2 channel) {
        this.mChannelData = channel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.channel);
        super.requestRebind();
    }
    public void setHandler(MessageViewModel2 viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Because the flags are taken and cleared under one lock, a setter that runs during this
        // rebind sets its bit again afterwards and schedules a fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        o_2 Message = this.mUserData;
        MessageParams inputParams = this.mParams;
        h0_2 channel = this.mChannelData;
        MessageViewModel2 viewModel = this.mViewModel;
        // Mask 0x1f covers all five bits. Example: setParams then setHandler gives 0x2 | 0x8 =
        // 0xA, which is nonzero, so k_2.c runs once with the current values, including the message
        // and channel, which are null if never set.
        if ((dirtyFlags & 0x1fL) != 0) {
            k_2.c(this.messageView,Message,channel,viewModel,inputParams);
        }
    }
}
