/*
 * Exposes the twelve views of a channel cover layout as final public fields. These are the cover
 * view, the title and description texts, two dim views, and left and right frames, buttons and
 * labels alongside an action layout. The constructor fills the fields once from views a subclass
 * has already found and cast, so callers read them directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

public abstract class ChannelCoverBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView descriptionText;

    @NonNull
    public final ChannelCoverView coverView;

    @NonNull
    public final View dimView;

    @NonNull
    public final View dimmerView;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout rightFrame;

    @NonNull
    public final AppCompatImageButton leftButton;

    @NonNull
    public final AppCompatImageButton rightButton;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView leftLabel;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView rightLabel;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    /**
     * Parameter order is not field order: titleText comes second, right after descriptionText. A
     * subclass must pass the views in exactly this sequence. Many parameters share a type, so a
     * swap would compile but bind the wrong view.
     */
    protected ChannelCoverBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView descriptionText, androidx.appcompat.widget.AppCompatTextView titleText, ChannelCoverView coverView, View dimView, View dimmerView, FrameLayout leftFrame, FrameLayout rightFrame, AppCompatImageButton leftButton, AppCompatImageButton rightButton, LinearLayout actionLayout, androidx.appcompat.widget.AppCompatTextView leftLabel, androidx.appcompat.widget.AppCompatTextView rightLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionText = descriptionText;

        this.coverView = coverView;

        this.dimView = dimView;

        this.dimmerView = dimmerView;

        this.leftFrame = leftFrame;

        this.rightFrame = rightFrame;

        this.leftButton = leftButton;

        this.rightButton = rightButton;

        this.actionLayout = actionLayout;

        this.leftLabel = leftLabel;

        this.rightLabel = rightLabel;

        this.titleText = titleText;

    }
}
