package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds the status frame layout, which has no variables, through PlainLayoutBinding unchanged.
 */
public class StatusFrameViewBinding extends PlainLayoutBinding {

    public StatusFrameViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
