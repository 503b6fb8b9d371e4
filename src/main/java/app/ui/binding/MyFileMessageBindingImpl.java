/*
 * Binds four variables (message data, params, channel data and a view model) to a root
 * MyFileMessageView. Each setter stores its value, sets its own dirty bit, notifies the property
 * change and requests a rebind, so several setters in a row can end in one pass. executeBindings
 * copies and clears the flags under the lock and reads the four values. If any bit was set, it
 * hands all four values with the view to k_2.c in a single call.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class MyFileMessageBindingImpl extends MyFileMessageBinding {

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only the root is mapped, so mapBindings gets a one-slot array.
        sViewsWithIds = null;
    }

    private final com.sendbird.uikit.widgets.MyFileMessageView mboundView0;

    public MyFileMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private MyFileMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (com.sendbird.uikit.widgets.MyFileMessageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x10 is the invalidation bit, and the executeBindings mask includes it. The
                // first pass therefore calls k_2.c even if no setter ran, passing null for each
                // unset value.
                mDirtyFlags = 0x10L;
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
        // Dispatches by variable id. An unknown id returns false and changes nothing, and a value
        // of the wrong type fails at the cast.
        if (app.res.BindingVariables.messageData == variableId) {
            setMessageData((com.sendbird.android.f0_2) variable);
        }
        else if (app.res.BindingVariables.params == variableId) {
            setParams((model.MessageParams) variable);
        }
        else if (app.res.BindingVariables.channelData == variableId) {
            setChannelData((com.sendbird.android.h0_2) variable);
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
        this.mMessageData = MessageData;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses, so it is either consumed by
            // a running pass or left for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.res.BindingVariables.messageData);
        super.requestRebind();
    }
    public void setParams(@Nullable model.MessageParams Params) {
        this.mParams = Params;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.res.BindingVariables.params);
        super.requestRebind();
    }
    public void setChannelData(@Nullable com.sendbird.android.h0_2 ChannelData) {
        this.mChannelData = ChannelData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.res.BindingVariables.channelData);
        super.requestRebind();
    }
    public void setViewModel(@Nullable model.MessageViewModel2 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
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
        // Taking and clearing the flags in one step means a setter that runs after this point
        // schedules its own pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sendbird.android.f0_2 messageData = mMessageData;
        model.MessageParams params = mParams;
        com.sendbird.android.h0_2 channelData = mChannelData;
        model.MessageViewModel2 viewModel = mViewModel;

        // 0x1f covers bits 0x1 through 0x10. For example, setParams then setViewModel before a
        // pass leave 0x2|0x8 = 0xA, which gives one call with all four current values.
        if ((dirtyFlags & 0x1fL) != 0) {
            com.sendbird.uikit.widgets.k_2.c(this.mboundView0, messageData, channelData, viewModel, params);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messageData
        flag 1 (0x2L): params
        flag 2 (0x4L): channelData
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
