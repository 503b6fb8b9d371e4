/*
 * Abstract view binding that exposes an app bar, a paging list and a status frame of one layout as
 * public final fields, each set once by a subclass constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.PagerRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class BaseAppBarPagerBinding extends ViewDataBinding {
  public final AppBarView appBar;

  public final PagerRecyclerView pagerList;

  public final StatusFrameView statusFrame;

  /**
   * The subclass finds the three views in the inflated tree and passes them in here.
   */
  protected BaseAppBarPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarView appBar, PagerRecyclerView pagerList, StatusFrameView statusFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.pagerList = pagerList;
    this.statusFrame = statusFrame;
  }
}
