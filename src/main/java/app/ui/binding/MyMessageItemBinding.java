/*
 * Holds typed references to the ten views of a message row. These are a constraint Barrier, two
 * ConstraintLayouts, two plain divider Views, a FrameLayout, a MyMessageStatusView, an
 * EmojiReactionListView, an AutoLinkTextView and an AppCompatTextView for the time. A subclass
 * finds them in the inflated layout and passes them to the protected constructor. The constructor
 * stores each one in a public final field after ViewDataBinding records the component, root and
 * local field count.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AutoLinkTextView;
import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.MyMessageStatusView;

public abstract class MyMessageItemBinding extends ViewDataBinding {
    /**
     * A Barrier is a ConstraintLayout helper that takes its position from the edge of the views it
     * references and draws nothing itself.
     */
    public final Barrier barrier;
    public final ConstraintLayout contentLayout;
    public final View topDivider;
    public final MyMessageStatusView statusView;
    public final View bottomDivider;
    public final FrameLayout frameLayout;
    public final ConstraintLayout extraLayout;
    public final EmojiReactionListView reactionList;
    public final AutoLinkTextView linkText;
    public final AppCompatTextView timeText;

    /**
     * Several parameters share a type, such as the two ConstraintLayouts and the two Views, so
     * callers must keep the declared order or views land in the wrong fields.
     */
    protected MyMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   Barrier barrier, ConstraintLayout contentLayout, View topDivider,
                                   MyMessageStatusView statusView, View bottomDivider, FrameLayout frameLayout,
                                   ConstraintLayout extraLayout, EmojiReactionListView reactionList,
                                   AutoLinkTextView linkText, AppCompatTextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.contentLayout = contentLayout;
        this.topDivider = topDivider;
        this.statusView = statusView;
        this.bottomDivider = bottomDivider;
        this.frameLayout = frameLayout;
        this.extraLayout = extraLayout;
        this.reactionList = reactionList;
        this.linkText = linkText;
        this.timeText = timeText;
    }
}
