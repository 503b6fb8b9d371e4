/*
 * Base binding that exposes one AppCompatTextView as a public final field, stored by the protected
 * constructor after ViewDataBinding receives the component, root and observed field count.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractTitleBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatTextView titleView;

    protected AbstractTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatTextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }

}
