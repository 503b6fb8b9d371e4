/*
 * Binds message data, open channel data and a view model to a root OpenChannelFileMessageView. The
 * values are stored in the inherited fields message, channel and viewModel. Each setter stores its
 * value, sets its own dirty bit and requests a rebind. executeBindings takes and clears the flags
 * under the lock and, if any bit was set, passes the view and the three values to e0_2.b.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class OpenChannelFileMessageBindingImpl extends BaseFileMessageBinding2 {

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only the root is mapped, so mapBindings gets one slot.
        sViewsWithIds = null;
    }

    private final com.sendbird.uikit.widgets.OpenChannelFileMessageView mboundView0;

    public OpenChannelFileMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private OpenChannelFileMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (com.sendbird.uikit.widgets.OpenChannelFileMessageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // The invalidation bit 0x8 lies inside the executeBindings mask. The first pass
                // therefore calls e0_2.b even if no setter was called, passing null for unset
                // values.
                mDirtyFlags = 0x8L;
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
        // Three ids are handled; any other id returns false and changes nothing. A value of the
        // wrong type fails at its cast, and the channel value must be an a1_2 here.
        if (app.res.BindingVariables.messageData == variableId) {
            setMessageData((com.sendbird.android.f0_2) variable);
        }
        else if (app.res.BindingVariables.channelData == variableId) {
            setChannelData((com.sendbird.android.a1_2) variable);
        }
        else if (app.res.BindingVariables.viewModel == variableId) {
            setViewModel((model.MessageViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessageData(@Nullable com.sendbird.android.f0_2 MessageData) {
        // Writes the inherited message field, which executeBindings reads outside the lock.
        this.message = MessageData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.res.BindingVariables.messageData);
        super.requestRebind();
    }
    public void setChannelData(@Nullable com.sendbird.android.a1_2 ChannelData) {
        this.channel = ChannelData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.res.BindingVariables.channelData);
        super.requestRebind();
    }
    public void setViewModel(@Nullable model.MessageViewModel2 ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.res.BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under one lock. A setter arriving later sets a new bit and schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sendbird.android.f0_2 messageData = message;
        com.sendbird.android.a1_2 channelData = channel;
        model.MessageViewModel2 viewModel = this.viewModel;

        // 0xf covers bits 0x1 to 0x8. For example, setChannelData alone gives 0x2, and 0x2 & 0xf
        // is 0x2, so e0_2.b runs with all three current values.
        if ((dirtyFlags & 0xfL) != 0) {
            com.sendbird.uikit.widgets.e0_2.b(this.mboundView0, messageData, channelData, viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messageData
        flag 1 (0x2L): channelData
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
