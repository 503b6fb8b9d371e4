/*
 * Declares the view references of the user's own message layout, from the two constraint barriers
 * to the status, reaction, time and name views. Subclasses resolve each view from the inflated
 * hierarchy and pass it in. The constructor only stores the views in final fields and forwards the
 * local observable field count to ViewDataBinding, so the references stay fixed for the binding's
 * life.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.MyMessageStatusView;

public abstract class MyMessageBaseBinding extends ViewDataBinding {

     public final Barrier barrierStart;
     public final Barrier barrierEnd;
     public final LinearLayout containerLayout;
     public final ConstraintLayout contentLayout;
     public final View divider;
     public final AppCompatImageView statusIcon;
     public final MyMessageStatusView statusView;
     public final ConstraintLayout bodyLayout;
     public final EmojiReactionListView reactionList;
     public final AppCompatTextView timeText;
     public final AppCompatTextView nameText;

    /**
     * Arguments are positional, so reordering these parameters would silently swap views of the
     * same type, such as the two barriers, the two ConstraintLayouts or the two text views, in
     * every subclass call.
     */
    protected MyMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrierStart
        , Barrier barrierEnd
        , LinearLayout containerLayout
        , ConstraintLayout contentLayout
        , View divider
        , AppCompatImageView statusIcon
        , MyMessageStatusView statusView
        , ConstraintLayout bodyLayout
        , EmojiReactionListView reactionList
        , AppCompatTextView timeText
        , AppCompatTextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierStart = barrierStart;
        this.barrierEnd = barrierEnd;
        this.containerLayout = containerLayout;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.statusIcon = statusIcon;
        this.statusView = statusView;
        this.bodyLayout = bodyLayout;
        this.reactionList = reactionList;
        this.timeText = timeText;
        this.nameText = nameText;
    }

}
