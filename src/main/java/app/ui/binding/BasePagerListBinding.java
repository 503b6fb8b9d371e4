/*
 * Abstract binding for a layout with a paging list, an image, two text views and a frame
 * container, all stored as public final fields. It also has a protected list of messages that a
 * subclass may set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.PagerRecyclerView;

import java.util.List;

public abstract class BasePagerListBinding extends ViewDataBinding {
  public final AppCompatImageView primaryImage;

  public final PagerRecyclerView pagerList;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final FrameLayout container;

  /**
   * Null until set, and stored as given with no copy or check made here.
   */
  protected List<com.sendbird.android.o_2> messages;

  /**
   * titleText and subtitleText share a type, so swapping those two arguments compiles but swaps
   * the views.
   */
  protected BasePagerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView primaryImage, PagerRecyclerView pagerList, AppCompatTextView titleText,
      AppCompatTextView subtitleText, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryImage = primaryImage;
    this.pagerList = pagerList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.container = container;
  }
}
