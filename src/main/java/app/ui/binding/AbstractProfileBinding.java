/*
 * Exposes eleven views of one layout as public final fields: two barriers, three image views, two
 * guidelines, a ConstraintLayout and three text views. It also offers static helpers that build a
 * bound instance from the layout resource. inflate hands the default DataBindingComponent to
 * inflateWithComponent. That method asks ViewDataBinding.inflateInternal to inflate
 * LayoutIds.profile and returns the concrete binding the library maps to that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class AbstractProfileBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.Barrier topBarrier;
    public final androidx.constraintlayout.widget.Barrier bottomBarrier;
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    public final androidx.appcompat.widget.AppCompatImageView secondaryIconView;
    public final androidx.appcompat.widget.AppCompatImageView thirdIconView;
    /**
     * Guideline helpers are invisible anchors set at a fixed offset or percentage; views constrain
     * to them rather than to the parent's edges.
     */
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    public final ConstraintLayout contentLayout;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    public final androidx.appcompat.widget.AppCompatTextView captionText;

    protected AbstractProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.constraintlayout.widget.Barrier topBarrier
            , androidx.constraintlayout.widget.Barrier bottomBarrier
            , androidx.appcompat.widget.AppCompatImageView iconView
            , androidx.appcompat.widget.AppCompatImageView secondaryIconView
            , androidx.appcompat.widget.AppCompatImageView thirdIconView
            , androidx.constraintlayout.widget.Guideline startGuideline
            , androidx.constraintlayout.widget.Guideline endGuideline
            , ConstraintLayout contentLayout
            , androidx.appcompat.widget.AppCompatTextView titleText
            , androidx.appcompat.widget.AppCompatTextView subtitleText
            , androidx.appcompat.widget.AppCompatTextView captionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topBarrier = topBarrier;
        this.bottomBarrier = bottomBarrier;
        this.iconView = iconView;
        this.secondaryIconView = secondaryIconView;
        this.thirdIconView = thirdIconView;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }

    /**
     * Uses the default DataBindingComponent, which stays null unless one was registered through
     * DataBindingUtil.setDefaultComponent.
     */
    public static AbstractProfileBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AbstractProfileBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with a null parent and attachToParent false, so the returned root has no layout
        // params from a container and the caller must attach it; the library's mapper for the
        // layout id picks the concrete subclass behind this abstract return type.
        return ViewDataBinding.<AbstractProfileBinding>inflateInternal(inflater, LayoutIds.profile, null, false, bindingComponent);
    }

}
