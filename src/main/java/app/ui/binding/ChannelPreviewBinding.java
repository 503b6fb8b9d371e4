/*
 * Declares the binding for the channel preview layout: a single ChannelPreview view, plus the
 * channel value that setChannel stores in mChannel for the subclass to push into that view. The
 * inflate overloads let a caller inflate the layout under a parent and get this binding back.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;

public abstract class ChannelPreviewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.sendbird.uikit.widgets.ChannelPreview preview;
    /**
     * Last value given to setChannel. It may be null, and the subclass reads it in
     * executeBindings.
     */
    protected com.sendbird.android.h0_2 mChannel;

    protected ChannelPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, com.sendbird.uikit.widgets.ChannelPreview preview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.preview = preview;
    }

    public abstract void setChannel(@Nullable com.sendbird.android.h0_2 Channel);

    @NonNull
    public static ChannelPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ChannelPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ChannelPreviewBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutIds.channelPreview, root, attachToRoot, bindingComponent);
    }
}
