/*
 * Abstract binding base for a file message item. It holds four variables: message data, channel
 * data, a view model and message params. Subclass setters fill these in; the base exposes no
 * views.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MyFileMessageBinding extends ViewDataBinding {
    protected com.sendbird.android.f0_2 mMessageData;
    protected com.sendbird.android.h0_2 mChannelData;
    protected model.MessageViewModel2 mViewModel;
    protected model.MessageParams mParams;

    protected MyFileMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
