/*
 * Base binding that carries one bindable value in a protected field, which a subclass's setter
 * writes and its rebind step reads.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractEmojiBinding extends ViewDataBinding {
    protected com.sendbird.android.a0_2 emoji;

    protected AbstractEmojiBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
