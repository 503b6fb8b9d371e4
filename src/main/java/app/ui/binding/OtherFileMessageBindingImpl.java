/*
 * Binds an OtherFileMessageView root to four variables, exposed as channel, handler, message and
 * viewModel but stored in inherited fields named fileMessage, uiState, user and viewModel. Each
 * setter stores its value, sets its own dirty bit and requests a rebind. executeBindings takes and
 * clears the flags under a lock and, when any bit is set, calls com.sendbird.uikit.widgets.k_2.c
 * once with the view and all four values. The arguments in that call follow the order fileMessage,
 * user, viewModel, uiState, not the bit order.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import model.MessageParams;
import app.res.BindingVariables;
import model.MessageViewModel2;

public class OtherFileMessageBindingImpl extends AbstractMessageDataBinding {
  /**
   * Null because only the root is mapped, and it is found through its layout tag.
   */
  private static final SparseIntArray sViewsWithIds = null;
  // views
  private final com.sendbird.uikit.widgets.OtherFileMessageView fileMessageView;

  // bits 0-3: channel, handler, message, viewModel; bit 4: invalidateAll
  private long dirtyFlags = -1L;

  public OtherFileMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }
  private OtherFileMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.fileMessageView = (com.sendbird.uikit.widgets.OtherFileMessageView) bindings[0];
    // Clears the layout tag after mapping.
    this.fileMessageView.setTag(null);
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
      // A matched id is cast to its setter's type, so a value of the wrong type throws
      // ClassCastException; an unknown id returns false.
      if (BindingVariables.channel == variableId) {
        setChannel((com.sendbird.android.f0_2) variable);
      }
      else if (BindingVariables.handler == variableId) {
        setHandler((MessageParams) variable);
      }
      else if (BindingVariables.message == variableId) {
        setMessage((com.sendbird.android.h0_2) variable);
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
    // Swapping the flags to 0 under the lock keeps any bit set by a concurrent setter for the next
    // pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.sendbird.android.f0_2 fileMessage = this.fileMessage;
    MessageParams uiState = this.uiState;
    com.sendbird.android.h0_2 user = this.user;
    MessageViewModel2 viewModel = this.viewModel;
    // Mask 0x1f spans bits 0 to 4, so any single change rebinds everything. For example, after
    // setHandler alone the flags are 0x2, which is nonzero under the mask, so k_2.c is called with
    // all four current values.
    if ((dirtyFlags & 0x1fL) != 0) {
      com.sendbird.uikit.widgets.k_2.c(this.fileMessageView, fileMessage, user, viewModel, uiState);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x10 discards the other bits, which does no harm because bit 4 alone triggers
        // the full call.
        dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  public void setViewModel(MessageViewModel2 ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
        dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BindingVariables.viewModel);
    super.requestRebind();
  }

  public void setChannel(com.sendbird.android.f0_2 Channel) {
    // The channel value lands in fileMessage, which executeBindings passes as the second argument
    // of k_2.c.
    this.fileMessage = Channel;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingVariables.channel);
    super.requestRebind();
  }

  public void setHandler(MessageParams Handler) {
    // Stored as uiState, which is passed last to k_2.c.
    this.uiState = Handler;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingVariables.handler);
    super.requestRebind();
  }

  public void setMessage(com.sendbird.android.h0_2 Message) {
    // The message value lands in user, which is passed third to k_2.c.
    this.user = Message;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingVariables.message);
    super.requestRebind();
  }

}
