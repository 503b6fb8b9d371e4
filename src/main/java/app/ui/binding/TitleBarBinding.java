/*
 * Holds the views of a title bar: a back button, left and right icons, title and subtitle labels,
 * and a ConstraintLayout. It inflates them from the titleBar layout. inflate forwards to
 * inflateWithComponent with the default DataBindingComponent. inflateWithComponent calls
 * ViewDataBinding.inflateInternal with no parent and attachToParent set to false, so the root of
 * the returned binding is not attached to any container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class TitleBarBinding extends ViewDataBinding {
    public final AppCompatImageButton backButton;
    public final AppCompatImageView leftIcon;
    public final AppCompatImageView rightIcon;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final ConstraintLayout rootLayout;

    protected TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              AppCompatImageButton backButton, AppCompatImageView leftIcon, AppCompatImageView rightIcon,
                              AppCompatTextView titleText, AppCompatTextView subtitleText, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
    }

    public static TitleBarBinding inflate(LayoutInflater inflater) {
        // Uses the component currently set as DataBindingUtil's default, so one installed through
        // setDefaultComponent applies here.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TitleBarBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // The generic result of inflateInternal is cast to TitleBarBinding at this return. If the
        // titleBar layout produced another binding class, the call would fail with a
        // ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.titleBar, null, false, bindingComponent);
    }
}
