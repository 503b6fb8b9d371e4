/*
 * Binds the member preview layout, which has no variables, through PlainLayoutBinding unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class MemberPreviewViewBinding extends PlainLayoutBinding {

    public MemberPreviewViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
