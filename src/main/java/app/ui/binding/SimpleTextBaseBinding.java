/*
 * Holds the single text view of a simple text layout; subclasses find the view and pass it in, and
 * the field count goes to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleTextBaseBinding extends ViewDataBinding {

     public final AppCompatTextView textView;

    protected SimpleTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

}
