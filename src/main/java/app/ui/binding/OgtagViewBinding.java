/*
 * Binds the ogtag layout, which has no variables, through PlainLayoutBinding unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OgtagViewBinding extends PlainLayoutBinding {

    public OgtagViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
