/*
 * Holds two views of one layout, a ConstraintLayout container and an image view, as public final
 * fields that a subclass fills once through the protected constructor after ViewDataBinding
 * receives the component, root view and observed field count.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractAvatarBinding extends ViewDataBinding {

    public final ConstraintLayout container;
    public final androidx.appcompat.widget.AppCompatImageView iconView;

    protected AbstractAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout container
            , androidx.appcompat.widget.AppCompatImageView iconView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.iconView = iconView;
    }

}
