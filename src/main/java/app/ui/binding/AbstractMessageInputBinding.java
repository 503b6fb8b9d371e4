/*
 * Exposes the eight views of one input layout as public final fields: two text buttons, a
 * FrameLayout, an edit text, two image buttons, a ConstraintLayout and a LinearLayout. A subclass
 * looks the views up and hands them over in constructor order. Callers can then reach each widget
 * through this binding instead of searching the tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractMessageInputBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatButton primaryButton;
    public final androidx.appcompat.widget.AppCompatButton secondaryButton;
    public final FrameLayout container;
    public final androidx.appcompat.widget.AppCompatEditText inputField;
    public final androidx.appcompat.widget.AppCompatImageButton attachButton;
    public final androidx.appcompat.widget.AppCompatImageButton sendButton;
    public final ConstraintLayout rootLayout;
    public final LinearLayout buttonBar;

    protected AbstractMessageInputBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatButton primaryButton
            , androidx.appcompat.widget.AppCompatButton secondaryButton
            , FrameLayout container
            , androidx.appcompat.widget.AppCompatEditText inputField
            , androidx.appcompat.widget.AppCompatImageButton attachButton
            , androidx.appcompat.widget.AppCompatImageButton sendButton
            , ConstraintLayout rootLayout
            , LinearLayout buttonBar
    ) {
        // Passes the component, the root view and the count of observed local fields to
        // ViewDataBinding; the subclass passes zero, so no observable objects are tracked for this
        // layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.container = container;
        this.inputField = inputField;
        this.attachButton = attachButton;
        this.sendButton = sendButton;
        this.rootLayout = rootLayout;
        this.buttonBar = buttonBar;
    }

}
