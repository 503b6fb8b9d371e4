/*
 * Base binding that holds four bindable values in protected fields, a user, a MessageViewModel2, a
 * MessageParams and a file message; a subclass's setters write them and its rebind step reads
 * them.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import model.MessageViewModel2;

import model.MessageParams;

public abstract class AbstractMessageDataBinding extends ViewDataBinding {
    protected com.sendbird.android.h0_2 user;
    protected MessageViewModel2 viewModel;
    protected MessageParams uiState;
    protected com.sendbird.android.f0_2 fileMessage;

    protected AbstractMessageDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
