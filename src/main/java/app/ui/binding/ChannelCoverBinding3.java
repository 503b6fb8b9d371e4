/*
 * Abstract binding for a channel cover row that holds a checkbox, a cover view, a title and a root
 * ConstraintLayout. Its static inflate methods build it from the layout LayoutIds.channelCover.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

import app.res.LayoutIds;

public abstract class ChannelCoverBinding3 extends ViewDataBinding {
  public final AppCompatCheckBox checkBox;

  public final ChannelCoverView coverView;

  public final AppCompatTextView titleText;

  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  protected ChannelCoverBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox, ChannelCoverView coverView, AppCompatTextView titleText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.coverView = coverView;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
  }

  /**
   * Uses DataBindingUtil's default component, so any component set globally through
   * DataBindingUtil applies here.
   */
  public static ChannelCoverBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so no parent layout params are applied and the
   * caller must add the returned binding's root to a view hierarchy itself. The concrete class
   * returned is whatever inflateInternal maps this layout to.
   */
  @Deprecated
  public static ChannelCoverBinding3 inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.channelCover, null, false, component);
  }
}
