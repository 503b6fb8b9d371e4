/*
 * Abstract binding that holds twelve views of one reaction row layout as public final fields
 * filled once by the subclass constructor. It declares no variables and does no binding itself.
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

public abstract class BaseEmojiReactionBinding extends ViewDataBinding {
  /**
   * Barriers only position other views and hold no content, so this field just gives subclasses a
   * handle to one.
   */
  public final androidx.constraintlayout.widget.Barrier topBarrier;

  public final androidx.constraintlayout.widget.Barrier bottomBarrier;

  public final LinearLayout reactionContainer;

  /**
   * contentLayout and reactionLayout share a type, so only the constructor's argument order
   * decides which view each one holds.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

  public final View divider;

  public final AppCompatImageView leftImage;

  public final AppCompatImageView rightImage;

  public final androidx.constraintlayout.widget.ConstraintLayout reactionLayout;

  public final EmojiReactionListView reactionList;

  public final AppCompatTextView countText;

  public final AppCompatTextView nameText;

  public final AppCompatTextView timeText;

  /**
   * Arguments are assigned by position and several share a type (two Barriers, two image views,
   * two ConstraintLayouts, three text views). A caller that swaps two of these still compiles but
   * gets the wrong views in those fields.
   */
  protected BaseEmojiReactionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier topBarrier, Barrier bottomBarrier,
      LinearLayout reactionContainer, ConstraintLayout contentLayout, View divider,
      AppCompatImageView leftImage, AppCompatImageView rightImage,
      ConstraintLayout reactionLayout, EmojiReactionListView reactionList,
      AppCompatTextView countText, AppCompatTextView nameText, AppCompatTextView timeText) {
    // super must run first, and it receives the local field count that ViewDataBinding uses to
    // size its slots for observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.topBarrier = topBarrier;
    this.bottomBarrier = bottomBarrier;
    this.reactionContainer = reactionContainer;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.reactionLayout = reactionLayout;
    this.reactionList = reactionList;
    this.countText = countText;
    this.nameText = nameText;
    this.timeText = timeText;
  }
}
