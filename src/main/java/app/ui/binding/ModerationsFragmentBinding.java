/*
 * Binds the moderations fragment layout, which has no variables, through PlainLayoutBinding
 * unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ModerationsFragmentBinding extends PlainLayoutBinding {

    public ModerationsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
