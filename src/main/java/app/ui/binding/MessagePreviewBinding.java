/*
 * Holds a MessagePreview view and an item of type o_2 for a message preview layout. The item is
 * set through the abstract setItem, which a subclass implements. The static inflate methods create
 * the layout under an optional parent and return it typed as this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.MessagePreview;

import app.res.LayoutIds;

public abstract class MessagePreviewBinding extends ViewDataBinding {

    @NonNull
    public final MessagePreview preview;

    protected MessagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, MessagePreview preview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.preview = preview;
    }

    public abstract void setItem(com.sendbird.android.o_2 item);

    protected com.sendbird.android.o_2 item;
    public static MessagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component and delegates to the four-argument form.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout with the given binding component.
     */
    @NonNull
    @Deprecated
    public static MessagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root supplies layout parameters for the inflated view and, when attachToRoot is true,
        // becomes its parent.
        return (MessagePreviewBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layoutMessagePreview, root, attachToRoot, bindingComponent);
    }
}
