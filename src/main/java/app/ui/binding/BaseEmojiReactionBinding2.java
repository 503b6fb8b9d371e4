/*
 * Base for a binding that carries one reactions value of type f1_2, which the subclass stores and
 * pushes to its view on rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.f1_2;

public abstract class BaseEmojiReactionBinding2 extends ViewDataBinding {

    protected f1_2 reactions;

    protected BaseEmojiReactionBinding2(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
