/*
 * Declares the single OpenChannelUserMessageView plus three protected variables: user, openChannel
 * and handler. OpenChannelUserMessageViewBindingImpl assigns these in its setters and passes all
 * three on together in executeBindings.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.a1_2;
import com.sendbird.android.o_2;
import com.sendbird.uikit.widgets.OpenChannelUserMessageView;

import model.MessageViewModel2;

public abstract class OpenChannelUserMessageViewBinding extends ViewDataBinding {
    public final OpenChannelUserMessageView messageView;

    protected o_2 user;

    protected a1_2 openChannel;

    protected MessageViewModel2 handler;

    protected OpenChannelUserMessageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                OpenChannelUserMessageView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageView = messageView;
    }
}
