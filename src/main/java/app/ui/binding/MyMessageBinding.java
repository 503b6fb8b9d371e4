/*
 * Exposes the nine views of an outgoing message row as final public fields. These are a root
 * ConstraintLayout and a guideline, a status icon and status view, a bubble, a thumbnail and an
 * icon image, and the message and time texts. A subclass finds and casts the views and passes them
 * to the constructor, which stores each one once.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class MyMessageBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView statusIcon;

    @NonNull
    public final MyMessageStatusView statusView;

    @NonNull
    public final RoundCornerView bubbleView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView thumbnail;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView messageText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView timeText;

    /**
     * Parameter order decides which view lands in which field, and a subclass must pass the views
     * in this sequence. thumbnail and icon, and messageText and timeText, share types, so a swap
     * would compile but bind the wrong view.
     */
    protected MyMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout root, androidx.constraintlayout.widget.Guideline guideline, androidx.appcompat.widget.AppCompatImageView statusIcon, MyMessageStatusView statusView, RoundCornerView bubbleView, androidx.appcompat.widget.AppCompatImageView thumbnail, androidx.appcompat.widget.AppCompatImageView icon, androidx.appcompat.widget.AppCompatTextView messageText, androidx.appcompat.widget.AppCompatTextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;

        this.guideline = guideline;

        this.statusIcon = statusIcon;

        this.statusView = statusView;

        this.bubbleView = bubbleView;

        this.thumbnail = thumbnail;

        this.icon = icon;

        this.messageText = messageText;

        this.timeText = timeText;

    }
}
