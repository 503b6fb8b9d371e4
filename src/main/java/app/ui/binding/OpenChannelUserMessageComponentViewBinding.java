/*
 * Binds the open channel user message component layout, which has no variables, through
 * PlainLayoutBinding unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OpenChannelUserMessageComponentViewBinding extends PlainLayoutBinding {

    public OpenChannelUserMessageComponentViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
