/*
 * Holds the views of a message row that carries reactions as public final fields, set once in the
 * constructor. These are top and bottom barriers, a root and a content ConstraintLayout, a spacer,
 * a status view, a rounded-corner view, two icons, an EmojiReactionListView and a count text.
 * Subclasses locate the views and pass them in, and this class only stores them without declaring
 * bound variables.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class BaseReactionListBinding extends ViewDataBinding {
    public final Barrier topBarrier;
    public final Barrier bottomBarrier;
    public final ConstraintLayout rootLayout;
    public final View spacer;
    public final MyMessageStatusView statusView;
    public final RoundCornerView roundCorner;
    public final AppCompatImageView icon1;
    public final AppCompatImageView icon2;
    public final ConstraintLayout contentLayout;
    public final EmojiReactionListView reactionList;
    public final AppCompatTextView countText;

    /**
     * Every argument is kept as given, so a view the subclass did not find stays null in its
     * field.
     */
    protected BaseReactionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Barrier topBarrier, Barrier bottomBarrier, ConstraintLayout rootLayout, View spacer,
        MyMessageStatusView statusView, RoundCornerView roundCorner, AppCompatImageView icon1,
        AppCompatImageView icon2, ConstraintLayout contentLayout,
        EmojiReactionListView reactionList, AppCompatTextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topBarrier = topBarrier;
        this.bottomBarrier = bottomBarrier;
        this.rootLayout = rootLayout;
        this.spacer = spacer;
        this.statusView = statusView;
        this.roundCorner = roundCorner;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.contentLayout = contentLayout;
        this.reactionList = reactionList;
        this.countText = countText;
    }
}
