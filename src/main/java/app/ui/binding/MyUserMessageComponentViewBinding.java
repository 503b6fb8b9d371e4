/*
 * Binds the my-user-message component layout, which has no variables, through PlainLayoutBinding
 * unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class MyUserMessageComponentViewBinding extends PlainLayoutBinding {

    public MyUserMessageComponentViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
