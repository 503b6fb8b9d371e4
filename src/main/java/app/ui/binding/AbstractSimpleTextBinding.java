/*
 * Base binding that exposes a single AppCompatTextView from one layout as a public final field,
 * set once by the protected constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractSimpleTextBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatTextView label;

    protected AbstractSimpleTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatTextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }

}
