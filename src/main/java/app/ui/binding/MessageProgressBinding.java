/*
 * Holds an image view and a MessageProgressView from a message progress layout, both assigned once
 * by a subclass that pulls them from the inflated tree by slot.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class MessageProgressBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageView;
    @NonNull
    public final com.sendbird.uikit.widgets.MessageProgressView progressView;

    /**
     * Parameter order matters: the image view comes before the progress view.
     */
    protected MessageProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView imageView, com.sendbird.uikit.widgets.MessageProgressView progressView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.progressView = progressView;
    }

}
