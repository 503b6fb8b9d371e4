/*
 * Abstract binding base for a message item layout. It exposes twelve views as final fields: two
 * barriers, two constraint layouts, a divider view, three image views, a round corner view, a
 * reaction list and two text views. A subclass supplies each view once through the constructor,
 * and the fields never change afterwards. MessageItemBindingImpl2 passes its root view in as
 * messageLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class MessageItemBinding2 extends ViewDataBinding {
    public final Barrier startBarrier;
    public final Barrier endBarrier;
    public final ConstraintLayout contentLayout;
    public final View divider;
    public final AppCompatImageView thumbnailView;
    public final RoundCornerView cornerView;
    public final AppCompatImageView statusIcon;
    public final AppCompatImageView errorIcon;
    public final ConstraintLayout messageLayout;
    public final EmojiReactionListView reactionList;
    public final AppCompatTextView timeText;
    public final AppCompatTextView nameText;

    /**
     * Arguments arrive in the order the fields are declared and are stored without checks, so a
     * null argument leaves that field null.
     */
    protected MessageItemBinding2(Object bindingComponent, View root, int localFieldCount,
                                  Barrier startBarrier, Barrier endBarrier, ConstraintLayout contentLayout, View divider,
                                  AppCompatImageView thumbnailView, RoundCornerView cornerView,
                                  AppCompatImageView statusIcon, AppCompatImageView errorIcon,
                                  ConstraintLayout messageLayout, EmojiReactionListView reactionList,
                                  AppCompatTextView timeText, AppCompatTextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.startBarrier = startBarrier;
        this.endBarrier = endBarrier;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.thumbnailView = thumbnailView;
        this.cornerView = cornerView;
        this.statusIcon = statusIcon;
        this.errorIcon = errorIcon;
        this.messageLayout = messageLayout;
        this.reactionList = reactionList;
        this.timeText = timeText;
        this.nameText = nameText;
    }

}
