/*
 * Holds the three variables a video file message binding reads, the message, the user and the
 * handler view model, as protected fields that subclass setters write and rebinds read.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import model.MessageViewModel2;

public abstract class VideoFileMessageBaseBinding extends ViewDataBinding {

     protected com.sendbird.android.f0_2 mMessage;
     protected com.sendbird.android.a1_2 mUser;
     protected MessageViewModel2 mHandler;

    protected VideoFileMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
