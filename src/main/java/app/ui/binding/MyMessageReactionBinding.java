/*
 * Exposes the eleven views of an outgoing message row with reactions as final public fields. These
 * are two barriers, a root and a second ConstraintLayout named reactionRoot, a divider, a status
 * view, a bubble, left and right icons, the reaction list and a reaction count text. The
 * constructor takes the views in a fixed parameter order and stores each once; finding and casting
 * them is left to a subclass.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class MyMessageReactionBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrierTop;

    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrierBottom;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final MyMessageStatusView statusView;

    @NonNull
    public final RoundCornerView bubbleView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView leftIcon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView rightIcon;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout reactionRoot;

    @NonNull
    public final EmojiReactionListView reactionList;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView reactionCount;

    /**
     * Views are stored in exactly the parameter order. Same-typed pairs such as leftIcon and
     * rightIcon, or root and reactionRoot, would compile if swapped but bind the wrong view.
     */
    protected MyMessageReactionBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Barrier barrierTop, androidx.constraintlayout.widget.Barrier barrierBottom, androidx.constraintlayout.widget.ConstraintLayout root, View divider, MyMessageStatusView statusView, RoundCornerView bubbleView, androidx.appcompat.widget.AppCompatImageView leftIcon, androidx.appcompat.widget.AppCompatImageView rightIcon, androidx.constraintlayout.widget.ConstraintLayout reactionRoot, EmojiReactionListView reactionList, androidx.appcompat.widget.AppCompatTextView reactionCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierTop = barrierTop;

        this.barrierBottom = barrierBottom;

        this.root = root;

        this.divider = divider;

        this.statusView = statusView;

        this.bubbleView = bubbleView;

        this.leftIcon = leftIcon;

        this.rightIcon = rightIcon;

        this.reactionRoot = reactionRoot;

        this.reactionList = reactionList;

        this.reactionCount = reactionCount;

    }
}
