/*
 * Holds typed references to the open channel screen's views for subclasses bound to that layout,
 * on top of ViewDataBinding's root and rebind machinery. The fields are public and final, so
 * callers read the views directly, and a subclass can supply them only through this constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

/**
 * Exposes the open channel screen's views, each set once in the constructor.
 */
public abstract class AbstractChannelFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView channelImage;

    @NonNull
    public final AppBarView channelAppBar;

    @NonNull
    public final MessageRecyclerView messageRecyclerView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final StatusFrameView statusFrame;

    @NonNull
    public final AppCompatTextView infoText;

    @NonNull
    public final MessageInputView messageInput;

    protected AbstractChannelFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView channelImage, AppBarView channelAppBar, MessageRecyclerView messageRecyclerView, ConstraintLayout rootLayout, StatusFrameView statusFrame, AppCompatTextView infoText, MessageInputView messageInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelImage = channelImage;
        this.channelAppBar = channelAppBar;
        this.messageRecyclerView = messageRecyclerView;
        this.rootLayout = rootLayout;
        this.statusFrame = statusFrame;
        this.infoText = infoText;
        this.messageInput = messageInput;
    }
}
