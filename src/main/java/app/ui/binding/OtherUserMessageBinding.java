/*
 * Abstract binding base that exposes one OtherUserMessageView as messageView. It also holds four
 * variables for a subclass to set: message params, user data, channel data and a view model. The
 * view is stored once, in the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class OtherUserMessageBinding extends ViewDataBinding {
    protected model.MessageParams mParams;
    protected com.sendbird.android.o_2 mUserData;
    protected com.sendbird.android.h0_2 mChannelData;
    protected model.MessageViewModel2 mViewModel;

    public final com.sendbird.uikit.widgets.OtherUserMessageView messageView;

    protected OtherUserMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.sendbird.uikit.widgets.OtherUserMessageView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageView = messageView;
    }
}
