/*
 * Abstract binding that stores three variables, a channel, a message and a view model, for
 * subclasses to read when they bind; it declares no views.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import model.MessageViewModel2;

public abstract class BaseFileMessageBinding extends ViewDataBinding {
  protected com.sendbird.android.f0_2 channel;

  protected com.sendbird.android.a1_2 message;

  protected MessageViewModel2 viewModel;

  protected BaseFileMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
