/*
 * Abstract binding base for a channel cover layout. It exposes seven views as final fields: an
 * action button, a cover image, a content layout, a cover view and three text views. A subclass
 * passes them in once through the protected constructor, and they are never reassigned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

public abstract class ChannelCoverBinding5 extends ViewDataBinding {
    public final AppCompatButton actionButton;
    public final AppCompatImageView coverImage;
    public final LinearLayout contentLayout;
    public final ChannelCoverView coverView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView countText;

    /**
     * Parameter order decides which view lands in which field, so a subclass must pass its views
     * in exactly this order.
     */
    protected ChannelCoverBinding5(Object _bindingComponent, View _root, int _localFieldCount,
                                   AppCompatButton actionButton, AppCompatImageView coverImage,
                                   LinearLayout contentLayout, ChannelCoverView coverView,
                                   AppCompatTextView titleText, AppCompatTextView subtitleText,
                                   AppCompatTextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.coverImage = coverImage;
        this.contentLayout = contentLayout;
        this.coverView = coverView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
    }

}
