/*
 * Holds direct references to five child views of a channel screen: the app bar, message list,
 * status frame, title text and input view. It also has a ChannelViewModel slot. A subclass finds
 * and casts the views and passes them to the constructor. The fields are final, so the set of
 * views stays fixed for the binding's life.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.vm.ChannelViewModel;
import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class ChannelBinding extends ViewDataBinding {

    @NonNull
    public final AppBarView appBar;

    @NonNull
    public final MessageRecyclerView messageList;

    @NonNull
    public final StatusFrameView statusFrame;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    @NonNull
    public final MessageInputView messageInput;

    /**
     * The int is the count of observed fields handed to ViewDataBinding. The views arrive already
     * found and cast.
     */
    protected ChannelBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarView appBar, MessageRecyclerView messageList, StatusFrameView statusFrame, androidx.appcompat.widget.AppCompatTextView titleText, MessageInputView messageInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;

        this.messageList = messageList;

        this.statusFrame = statusFrame;

        this.titleText = titleText;

        this.messageInput = messageInput;

    }

    /**
     * Filled through the subclass's setter. It is protected, so only this class family writes it.
     */
    protected ChannelViewModel viewModel;
}
