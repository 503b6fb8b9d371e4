/*
 * Declares no views, only three protected slots that a subclass fills and binds: a file message, a
 * user and a MessageViewModel.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.model.MessageViewModel;

public abstract class VideoFileMessageBinding extends ViewDataBinding {

    protected VideoFileMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    protected com.sendbird.android.f0_2 fileMessage;

    protected com.sendbird.android.h0_2 user;

    protected MessageViewModel viewModel;
}
