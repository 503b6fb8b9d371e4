/*
 * Holds final references to a divider view, an icon image and a text label, set once in the
 * constructor, so callers reach them without view lookups. No bound variables are declared here.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class BaseDividerIconBinding extends ViewDataBinding {
    public final View divider;
    public final AppCompatImageView icon;
    public final AppCompatTextView label;

    protected BaseDividerIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View divider, AppCompatImageView icon, AppCompatTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.icon = icon;
        this.label = label;
    }
}
