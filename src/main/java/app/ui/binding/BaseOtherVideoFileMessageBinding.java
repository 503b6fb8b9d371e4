/*
 * Base for the video file message binding. It holds the message, channel and view model that
 * OtherVideoFileMessageBinding sets and hands to its view together on each rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.f0_2;
import com.sendbird.android.h0_2;

import model.MessageViewModel2;

public abstract class BaseOtherVideoFileMessageBinding extends ViewDataBinding {

    protected f0_2 message;

    protected h0_2 channel;

    protected MessageViewModel2 viewModel;

    protected BaseOtherVideoFileMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
