/*
 * Binds the member list item layout, which has no variables, through PlainLayoutBinding unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class MemberListItemViewBinding extends PlainLayoutBinding {

    public MemberListItemViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
