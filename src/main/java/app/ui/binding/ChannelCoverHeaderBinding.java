/*
 * Exposes the cover view and title text of the channel cover header layout, and inflates that
 * layout into a binding. Both inflate overloads end in inflateInternal with the layout id, no
 * parent and attachToRoot false, so the caller must add the returned root view to a hierarchy
 * itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;

public abstract class ChannelCoverHeaderBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.sendbird.uikit.widgets.ChannelCoverView coverView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    protected ChannelCoverHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, com.sendbird.uikit.widgets.ChannelCoverView coverView, androidx.appcompat.widget.AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverView = coverView;
        this.titleText = titleText;
    }

    /**
     * Uses whatever component DataBindingUtil currently holds as its default.
     */
    @NonNull
    public static ChannelCoverHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ChannelCoverHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The cast holds only if LayoutIds.channelCoverHeader resolves to a
        // ChannelCoverHeaderBinding; otherwise it throws ClassCastException.
        return (ChannelCoverHeaderBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutIds.channelCoverHeader, null, false, bindingComponent);
    }
}
