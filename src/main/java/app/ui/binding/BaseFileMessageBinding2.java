/*
 * Base for a binding that keeps a message, an a1_2 channel and a MessageViewModel2 as protected
 * fields. It declares no setters, so subclasses assign them and request rebinds.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.a1_2;
import com.sendbird.android.f0_2;

import model.MessageViewModel2;

public abstract class BaseFileMessageBinding2 extends ViewDataBinding {

    protected f0_2 message;

    protected a1_2 channel;

    protected MessageViewModel2 viewModel;

    protected BaseFileMessageBinding2(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
