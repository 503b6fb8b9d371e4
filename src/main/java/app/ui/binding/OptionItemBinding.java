/*
 * Holds the views of an option row: a plain View, an AppCompatImageView icon, an ImageView, a
 * SwitchCompat, a title label, a FrameLayout and a ConstraintLayout. It also creates the binding
 * from the optionItem layout. inflate uses the default binding component and inflateWithComponent
 * accepts one from the caller. Both hand the work to ViewDataBinding.inflateInternal, which
 * inflates the layout and returns its binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class OptionItemBinding extends ViewDataBinding {
    public final View rowView;
    public final AppCompatImageView iconView;
    public final ImageView imageView;
    public final SwitchCompat switchView;
    public final AppCompatTextView titleView;
    public final FrameLayout contentLayout;
    public final ConstraintLayout footerLayout;

    protected OptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                View rowView, AppCompatImageView iconView, ImageView imageView, SwitchCompat switchView,
                                AppCompatTextView titleView, FrameLayout contentLayout, ConstraintLayout footerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowView = rowView;
        this.iconView = iconView;
        this.imageView = imageView;
        this.switchView = switchView;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
    }

    public static OptionItemBinding inflate(LayoutInflater inflater) {
        // Uses whatever component DataBindingUtil currently holds as the default, so a component
        // set earlier through setDefaultComponent applies here.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OptionItemBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // A null parent and false for attachToParent mean the root is inflated detached, so the
        // caller adds the binding's root view to a container itself.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.optionItem, null, false, bindingComponent);
    }
}
