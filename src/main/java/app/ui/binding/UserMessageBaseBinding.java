/*
 * Declares the view references of a user message layout: barrier, dividers, icon, frame, content
 * and root layouts, reaction list, linkable message text, and the time and name texts. Subclasses
 * resolve each view and pass it to the constructor, which stores the views in final fields and
 * forwards the local observable field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AutoLinkTextView;
import com.sendbird.uikit.widgets.EmojiReactionListView;

public abstract class UserMessageBaseBinding extends ViewDataBinding {

     public final Barrier barrier;
     public final ConstraintLayout rootLayout;
     public final View divider;
     public final AppCompatImageView icon;
     public final View bottomDivider;
     public final FrameLayout frameLayout;
     public final ConstraintLayout contentLayout;
     public final EmojiReactionListView reactionList;
     public final AutoLinkTextView messageText;
     public final AppCompatTextView timeText;
     public final AppCompatTextView nameText;

    /**
     * Parameters are positional and several share a type (two ConstraintLayouts, two Views, two
     * AppCompatTextViews); swapping them in a subclass call still compiles but wires the wrong
     * views.
     */
    protected UserMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrier
        , ConstraintLayout rootLayout
        , View divider
        , AppCompatImageView icon
        , View bottomDivider
        , FrameLayout frameLayout
        , ConstraintLayout contentLayout
        , EmojiReactionListView reactionList
        , AutoLinkTextView messageText
        , AppCompatTextView timeText
        , AppCompatTextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.icon = icon;
        this.bottomDivider = bottomDivider;
        this.frameLayout = frameLayout;
        this.contentLayout = contentLayout;
        this.reactionList = reactionList;
        this.messageText = messageText;
        this.timeText = timeText;
        this.nameText = nameText;
    }

}
