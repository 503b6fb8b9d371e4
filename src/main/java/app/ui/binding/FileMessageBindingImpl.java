/*
 * Binds a single root view, an OpenChannelImageFileMessageView, to three variables: channel,
 * message and viewModel. Each setter stores its value, sets its own dirty bit and requests a
 * rebind. executeBindings then takes and clears the flags under a lock, and if any bit is set it
 * passes all three values to com.sendbird.uikit.widgets.e0_2.b in one call. There are no
 * observable fields, so work is triggered only by the setters and invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.BindingVariables;
import model.MessageViewModel2;

public class FileMessageBindingImpl extends BaseFileMessageBinding {
  /**
   * Null because the only mapped view is the root, which mapBindings finds through its layout tag
   * rather than by id.
   */
  private static final SparseIntArray sViewsWithIds = null;
  // views
  private final com.sendbird.uikit.widgets.OpenChannelImageFileMessageView fileMessageView;

  // bits 0-2: channel, message, viewModel; bit 3: invalidateAll
  private long dirtyFlags = -1L;

  public FileMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills an array of size 1 with the tagged root view, which the private
    // constructor then casts.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }
  private FileMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.fileMessageView = (com.sendbird.uikit.widgets.OpenChannelImageFileMessageView) bindings[0];
    // Clears the layout tag that was used to find this view during mapping.
    this.fileMessageView.setTag(null);
    setRootTag(root);
    // Sets bit 3 so the first executeBindings pushes the current values even if no setter has been
    // called.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, and so does the initial -1 before invalidateAll overwrites
      // it.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
      // An id that matches none of the three returns false, so the caller can tell this layout has
      // no such variable. For a matched id, a value of the wrong type throws ClassCastException at
      // the cast.
      if (BindingVariables.channel == variableId) {
        setChannel((com.sendbird.android.f0_2) variable);
      }
      else if (BindingVariables.message == variableId) {
        setMessage((com.sendbird.android.a1_2) variable);
      }
      else if (BindingVariables.viewModel == variableId) {
        setViewModel((MessageViewModel2) variable);
      }
      else {
        return false;
      }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing under the same lock the setters use keeps any bit set during binding
    // for the next pass instead of losing it.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.sendbird.android.f0_2 channel = this.channel;
    com.sendbird.android.a1_2 message = this.message;
    MessageViewModel2 viewModel = this.viewModel;
    // Mask 0xf covers bits 0 to 3, so a change to any one variable, or invalidateAll, rebinds with
    // all three current values. For example, after setMessage alone the flags are 0x2, and 0x2 &
    // 0xf is nonzero.
    if ((dirtyFlags & 0xfL) != 0) {
      com.sendbird.uikit.widgets.e0_2.b(this.fileMessageView, channel, message, viewModel);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing replaces earlier bits, which does no harm because bit 3
        // alone triggers the full call.
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  public void setMessage(com.sendbird.android.a1_2 Message) {
    this.message = Message;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    // The field is written before listeners are notified, so a listener that reads it sees the new
    // value.
    notifyPropertyChanged(BindingVariables.message);
    super.requestRebind();
  }

  public void setChannel(com.sendbird.android.f0_2 Channel) {
    this.channel = Channel;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingVariables.channel);
    super.requestRebind();
  }

  public void setViewModel(MessageViewModel2 ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingVariables.viewModel);
    super.requestRebind();
  }

}
