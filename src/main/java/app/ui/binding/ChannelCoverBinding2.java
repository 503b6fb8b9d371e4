/*
 * Holds direct references to the sixteen views of a channel cover layout so callers can reach them
 * without lookups. This abstract class fixes the set of fields, and a subclass such as
 * ChannelCoverBindingImpl2 supplies the views from its mapped view array. It declares no binding
 * variables, so it carries views only.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ChannelCoverBinding2 extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.sendbird.uikit.widgets.ChannelCoverView coverView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.view.View divider1;
    @NonNull
    public final android.view.View divider2;
    @NonNull
    public final android.view.View divider3;
    @NonNull
    public final android.view.View divider4;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView avatarImage;
    @NonNull
    public final android.widget.ImageView badgeImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView timeText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView countText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView nameText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView statusText;

    /**
     * Takes each view already resolved by the subclass and stores it once. The fields are final,
     * so a binding stays tied to the views of the one layout it was built from. The argument order
     * must match the casts in the subclass constructor: views are passed by position and many
     * share a type, so a swap would still compile but store the wrong view in a field.
     */
    protected ChannelCoverBinding2(Object _bindingComponent, View _root, int _localFieldCount, com.sendbird.uikit.widgets.ChannelCoverView coverView, androidx.constraintlayout.widget.ConstraintLayout contentLayout, android.view.View divider1, android.view.View divider2, android.view.View divider3, android.view.View divider4, androidx.appcompat.widget.AppCompatImageView avatarImage, android.widget.ImageView badgeImage, androidx.appcompat.widget.AppCompatImageView iconImage, androidx.constraintlayout.widget.ConstraintLayout footerLayout, androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.AppCompatTextView subtitleText, androidx.appcompat.widget.AppCompatTextView timeText, androidx.appcompat.widget.AppCompatTextView countText, androidx.appcompat.widget.AppCompatTextView nameText, androidx.appcompat.widget.AppCompatTextView statusText) {
        // _localFieldCount is the number of observable fields the subclass watches, and
        // ChannelCoverBindingImpl2 passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.coverView = coverView;
        this.contentLayout = contentLayout;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.iconImage = iconImage;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.countText = countText;
        this.nameText = nameText;
        this.statusText = statusText;
    }

}
