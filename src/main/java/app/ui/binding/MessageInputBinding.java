/*
 * Exposes the seven views of a message input layout as final fields set once by the constructor.
 * These are the input field, the send, attach and mic buttons, the root, a container and a hint
 * text. The static inflate methods create the layout through ViewDataBinding.inflateInternal and
 * return it typed as this class. The one-argument form supplies DataBindingUtil's default
 * component and delegates to the two-argument form.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class MessageInputBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText inputField;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView sendButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView attachButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView micButton;

    /**
     * The root ConstraintLayout arrives as a constructor argument like the child views, so callers
     * reach it through this public field.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView hintText;

    /**
     * Views are stored in parameter order. The three image views share one type, so swapping send,
     * attach or mic would compile but bind the wrong view.
     */
    protected MessageInputBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatEditText inputField, androidx.appcompat.widget.AppCompatImageView sendButton, androidx.appcompat.widget.AppCompatImageView attachButton, androidx.appcompat.widget.AppCompatImageView micButton, androidx.constraintlayout.widget.ConstraintLayout root, LinearLayout container, androidx.appcompat.widget.AppCompatTextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;

        this.sendButton = sendButton;

        this.attachButton = attachButton;

        this.micButton = micButton;

        this.root = root;

        this.container = container;

        this.hintText = hintText;

    }
    public static MessageInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses whatever component is currently registered as the default with DataBindingUtil.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout with the given binding component.
     */
    @NonNull
    @Deprecated
    public static MessageInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes no parent and attachToRoot false, so the inflated root belongs to no view group;
        // the caller must add getRoot() itself. The cast holds only if the layout's binding class
        // extends MessageInputBinding.
        return (MessageInputBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layoutMessageInput, null, false, bindingComponent);
    }
}
