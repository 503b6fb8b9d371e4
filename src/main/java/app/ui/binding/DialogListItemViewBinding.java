/*
 * Binds the kit's dialog list item layout, which has no variables, through PlainLayoutBinding
 * unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogListItemViewBinding extends PlainLayoutBinding {

    public DialogListItemViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
