/*
 * Reports attaching to a window as active and detaching as inactive to one listener, which may be
 * null or replaced at any time.
 */
package com.cyvavik.umovandroid.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Texto que avisa quando entra (ativo) e sai (inativo) da janela.
 */
public class TextViewWithActivationCallback extends AppCompatTextView {

    public interface TextViewActivationListener {
        void textViewActivationChanged(AppCompatTextView textView, boolean isActive);
    }

    private TextViewActivationListener activationListener;

    public TextViewWithActivationCallback(Context context) {
        super(context);
    }

    public TextViewWithActivationCallback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivationListener(TextViewActivationListener activationListener) {
        this.activationListener = activationListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Called after super, so the view is already attached when the listener hears of it.
        if (activationListener != null) activationListener.textViewActivationChanged(this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Called before super, so the view is still attached while the listener reacts.
        if (activationListener != null) activationListener.textViewActivationChanged(this, false);
        super.onDetachedFromWindow();
    }
}
