/*
 * Abstract binding for a full-screen image layout. The constructor stores nine views as public
 * final fields, and one protected variable, message, is left for a subclass to set and read when
 * it writes text into titleText and subtitleText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.sendbird.uikit.widgets.ProgressView;

public abstract class BaseFullImageViewBinding extends ViewDataBinding {
  public final AppCompatImageView primaryImage;

  public final AppCompatImageView secondaryImage;

  public final AppCompatImageView tertiaryImage;

  public final PhotoView photoView;

  public final ProgressView progressView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final RelativeLayout rootLayout;

  public final FrameLayout container;

  /**
   * Null until a subclass stores a value; no setter is declared here.
   */
  protected com.sendbird.android.f0_2 message;

  /**
   * Three parameters share AppCompatImageView and two share TextView, so argument order alone
   * decides which view each field holds.
   */
  protected BaseFullImageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView primaryImage, AppCompatImageView secondaryImage,
      AppCompatImageView tertiaryImage, PhotoView photoView, ProgressView progressView,
      TextView titleText, TextView subtitleText, RelativeLayout rootLayout, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryImage = primaryImage;
    this.secondaryImage = secondaryImage;
    this.tertiaryImage = tertiaryImage;
    this.photoView = photoView;
    this.progressView = progressView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
    this.container = container;
  }
}
