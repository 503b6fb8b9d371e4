/*
 * Declares the view and inputs for a user preview: the UserPreview widget, a ProfileData user, and
 * nullable blocked and muted flags held in protected fields. Subclasses implement the abstract
 * setters to store a value and schedule a rebind. Static inflate methods build the layout through
 * the data binding library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.UserPreview;

import model.ProfileData;
import app.res.LayoutIds;

public abstract class BaseUserPreviewBinding extends ViewDataBinding {
    public final UserPreview userPreview;

    protected ProfileData user;

    /**
     * Kept as a nullable Boolean, and UserPreviewBinding reads null as false when binding.
     */
    protected Boolean blocked;

    protected Boolean muted;

    protected BaseUserPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        UserPreview userPreview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.userPreview = userPreview;
    }

    /**
     * Uses the library's default component and passes root and attachToRoot to the inflater
     * unchanged.
     */
    public static BaseUserPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BaseUserPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.userPreviewLayout, root, attachToRoot, component);
    }

    /**
     * UserPreviewBinding also reaches this through setVariable when given the user variable id.
     */
    public abstract void setUser(ProfileData user);

    public abstract void setBlocked(Boolean blocked);

    public abstract void setMuted(Boolean muted);
}
