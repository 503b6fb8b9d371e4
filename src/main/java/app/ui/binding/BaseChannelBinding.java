/*
 * Abstract binding base that holds one data value, mData, for subclasses to set and read; it adds
 * no views.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseChannelBinding extends ViewDataBinding {
    protected com.sendbird.android.g_2 mData;

    protected BaseChannelBinding(Object _bindingComponent, View _root, int _localFieldCount
) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
