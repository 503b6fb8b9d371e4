/*
 * Exposes five views of one layout as public final references: a FrameLayout container, two image
 * views, a LinearLayout button bar and a text view. A subclass resolves them from the inflated
 * view tree and passes them to the protected constructor. The constructor forwards the component,
 * root and local field count to ViewDataBinding before storing each view, and the fields never
 * change afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractBottomSheetBinding extends ViewDataBinding {

    public final FrameLayout container;
    public final androidx.appcompat.widget.AppCompatImageView leftIcon;
    public final androidx.appcompat.widget.AppCompatImageView rightIcon;
    public final LinearLayout buttonBar;
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    protected AbstractBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout container
            , androidx.appcompat.widget.AppCompatImageView leftIcon
            , androidx.appcompat.widget.AppCompatImageView rightIcon
            , LinearLayout buttonBar
            , androidx.appcompat.widget.AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.buttonBar = buttonBar;
        this.titleText = titleText;
    }

}
