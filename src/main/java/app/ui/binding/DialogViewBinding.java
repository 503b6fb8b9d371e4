/*
 * Binds the kit's dialog layout, which has no variables, through PlainLayoutBinding unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogViewBinding extends PlainLayoutBinding {

    public DialogViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
