/*
 * Holds a RoundCornerView bubble and its title, subtitle and time texts as final public fields,
 * set once from constructor arguments supplied by a subclass.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class RoundCornerTextBinding extends ViewDataBinding {

    @NonNull
    public final RoundCornerView bubbleView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView timeText;

    /**
     * The three text views share one type, so passing them out of order would compile but bind the
     * wrong view.
     */
    protected RoundCornerTextBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundCornerView bubbleView, androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.AppCompatTextView subtitleText, androidx.appcompat.widget.AppCompatTextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bubbleView = bubbleView;

        this.titleText = titleText;

        this.subtitleText = subtitleText;

        this.timeText = timeText;

    }
}
