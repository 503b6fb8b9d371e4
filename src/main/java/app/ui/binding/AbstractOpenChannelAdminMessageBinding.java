/*
 * Base binding that carries a single bindable message value in a protected field, which a
 * subclass's setter writes and its rebind reads.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractOpenChannelAdminMessageBinding extends ViewDataBinding {
    protected com.sendbird.android.g_2 message;

    protected AbstractOpenChannelAdminMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
