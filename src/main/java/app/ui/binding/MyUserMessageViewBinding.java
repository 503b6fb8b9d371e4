/*
 * Declares the single MyUserMessageView and four protected variables: user, messageData, channel
 * and handler. MyUserMessageViewBindingImpl fills these variables through its setters and reads
 * all four in executeBindings when the view is refreshed.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.h0_2;
import com.sendbird.android.o_2;
import com.sendbird.uikit.widgets.MyUserMessageView;

import model.MessageParams;
import model.MessageViewModel2;

public abstract class MyUserMessageViewBinding extends ViewDataBinding {
    public final MyUserMessageView messageView;

    protected o_2 user;

    protected MessageParams messageData;

    protected h0_2 channel;

    protected MessageViewModel2 handler;

    protected MyUserMessageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       MyUserMessageView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageView = messageView;
    }
}
