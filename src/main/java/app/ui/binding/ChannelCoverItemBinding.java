/*
 * Holds the single ChannelCoverView of a cover item layout and a protected user slot of type h0_2
 * that a subclass assigns.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

public abstract class ChannelCoverItemBinding extends ViewDataBinding {

    @NonNull
    public final ChannelCoverView coverView;

    protected ChannelCoverItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ChannelCoverView coverView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverView = coverView;
    }

    protected com.sendbird.android.h0_2 user;
}
