/*
 * Binds a full-image layout to one variable, exposed under the id BindingVariables.channel and
 * stored in the inherited message field. executeBindings reads that field and formats the result
 * of its n() with MessageDateFormatter into titleText. It also puts the b() value of the field's
 * A() result into subtitleText, with both texts set through TextBindingAdapter.setText. The other
 * views are only located and exposed, and nothing is bound to them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.res.BindingVariables;
import app.res.ResourceIds;
import util.MessageDateFormatter;

public class FullImageViewBindingImpl extends BaseFullImageViewBinding {
  /**
   * Maps resource ids to slots 3 to 9 of the bindings array. Slots 0 to 2 are found by layout tags
   * instead, which makes ten slots, the size passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.fullImagePhoto, 3);
    sViewsWithIds.put(ResourceIds.fullImageContainer, 4);
    sViewsWithIds.put(ResourceIds.fullImagePrimaryImage, 5);
    sViewsWithIds.put(ResourceIds.fullImageRootLayout, 6);
    sViewsWithIds.put(ResourceIds.fullImageTertiaryImage, 7);
    sViewsWithIds.put(ResourceIds.fullImageSecondaryImage, 8);
    sViewsWithIds.put(ResourceIds.fullImageProgress, 9);
  }
  // views
  private final android.widget.RelativeLayout rootLayout2;

  // bit 0: channel; bit 1: invalidateAll
  private long dirtyFlags = -1L;

  public FullImageViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The size 10 has to exceed the highest slot used, 9, which holds the progress view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }
  private FullImageViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each argument is picked by slot: titleText comes from slot 2 and subtitleText from slot 1,
    // both tagged views, while the image, photo, progress and layout views come from the id table.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (com.github.chrisbanes.photoview.PhotoView) bindings[3]
        , (com.sendbird.uikit.widgets.ProgressView) bindings[9]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[4]);
    this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout2.setTag(null);
    // Only the root and the two text views carry layout tags, since they are the views this
    // binding writes to; this clears those tags.
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
      // Any id other than channel returns false, so callers know the variable does not belong to
      // this layout.
      boolean variableSet = true;
      if (BindingVariables.channel == variableId) {
        setChannel((com.sendbird.android.f0_2) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.sendbird.android.o_2 message = this.message;
    // Mask 0x3 covers the variable bit and the invalidateAll bit; when both are clear, nothing is
    // rewritten.
    if ((dirtyFlags & 0x3L) != 0) {

        // With a null message the formatter still gets 0, so titleText is set to whatever
        // MessageDateFormatter returns for 0 rather than cleared.
        long messageCreatedAt = message != null ? message.n() : 0;
        com.sendbird.android.t1_2 messageSender = null;
        // The formatter is given the root view's Context, so binding depends on getRoot() being
        // attached to a valid Context.
        java.lang.String messageCreatedAtText = MessageDateFormatter.format(getRoot().getContext(), messageCreatedAt);
        if (message != null) {
          messageSender = message.A();
        }

        // This stays null when message or its A() result is null, and TextBindingAdapter.setText
        // then receives null for subtitleText.
        java.lang.String messageSenderNickname = null;
        if (messageSender != null) {
          messageSenderNickname = messageSender.b();
        }

        TextBindingAdapter.setText(this.titleText, messageCreatedAtText);
        TextBindingAdapter.setText(this.subtitleText, messageSenderNickname);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags with bit 1 alone, which is enough because either bit runs the whole
        // binding.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public void setChannel(com.sendbird.android.f0_2 Channel) {
    // The value goes into the inherited message field that executeBindings reads; this class has
    // no separate channel field.
    this.message = Channel;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingVariables.channel);
    super.requestRebind();
  }

}
