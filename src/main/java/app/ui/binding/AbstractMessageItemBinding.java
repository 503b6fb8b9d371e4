/*
 * Exposes twelve views of one layout as public final fields: two Barrier helpers, two
 * ConstraintLayouts, a plain separator View, three image views, a RoundCornerView, an
 * EmojiReactionListView and two text views. A subclass resolves them from the inflated tree and
 * passes them to the protected constructor in declaration order. Once assigned they never change,
 * so code holding this binding can keep any of them.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractMessageItemBinding extends ViewDataBinding {

    /**
     * ConstraintLayout Barrier helper; it is not drawn, and it positions other views against the
     * outermost edge of the views it references.
     */
    public final androidx.constraintlayout.widget.Barrier topBarrier;
    public final androidx.constraintlayout.widget.Barrier bottomBarrier;
    public final ConstraintLayout contentLayout;
    public final View separator;
    public final androidx.appcompat.widget.AppCompatImageView avatarView;
    public final com.sendbird.uikit.widgets.RoundCornerView bubbleView;
    public final androidx.appcompat.widget.AppCompatImageView statusIcon;
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    /**
     * In the subclass this is the root of the layout, taken from slot 0 of the mapped array, so it
     * is also the outermost container.
     */
    public final ConstraintLayout reactionLayout;
    public final com.sendbird.uikit.widgets.EmojiReactionListView reactionList;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final androidx.appcompat.widget.AppCompatTextView timeText;

    protected AbstractMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.constraintlayout.widget.Barrier topBarrier
            , androidx.constraintlayout.widget.Barrier bottomBarrier
            , ConstraintLayout contentLayout
            , View separator
            , androidx.appcompat.widget.AppCompatImageView avatarView
            , com.sendbird.uikit.widgets.RoundCornerView bubbleView
            , androidx.appcompat.widget.AppCompatImageView statusIcon
            , androidx.appcompat.widget.AppCompatImageView iconView
            , ConstraintLayout reactionLayout
            , com.sendbird.uikit.widgets.EmojiReactionListView reactionList
            , androidx.appcompat.widget.AppCompatTextView titleText
            , androidx.appcompat.widget.AppCompatTextView timeText
    ) {
        // ViewDataBinding is set up first, and each view reference is then stored exactly as the
        // subclass resolved it.
        super(_bindingComponent, _root, _localFieldCount);
        this.topBarrier = topBarrier;
        this.bottomBarrier = bottomBarrier;
        this.contentLayout = contentLayout;
        this.separator = separator;
        this.avatarView = avatarView;
        this.bubbleView = bubbleView;
        this.statusIcon = statusIcon;
        this.iconView = iconView;
        this.reactionLayout = reactionLayout;
        this.reactionList = reactionList;
        this.titleText = titleText;
        this.timeText = timeText;
    }

}
