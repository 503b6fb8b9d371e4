/*
 * Holds one EmoijReactionUserView for a reaction user row and an item of type t1_2, which a
 * subclass sets through the abstract setItem. The static inflate pair creates the layout,
 * optionally under a parent, and returns it cast to this class. The three-argument form adds
 * DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class ReactionUserBinding extends ViewDataBinding {

    @NonNull
    public final com.sendbird.uikit.widgets.EmoijReactionUserView userView;

    protected ReactionUserBinding(Object _bindingComponent, View _root, int _localFieldCount, com.sendbird.uikit.widgets.EmoijReactionUserView userView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.userView = userView;
    }

    public abstract void setItem(com.sendbird.android.t1_2 item);

    protected com.sendbird.android.t1_2 item;
    public static ReactionUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout with the given binding component.
     */
    @NonNull
    @Deprecated
    public static ReactionUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root supplies layout parameters and, when attachToRoot is true, becomes the parent. The
        // cast holds only if the layout's binding class extends ReactionUserBinding.
        return (ReactionUserBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layoutReactionUser, root, attachToRoot, bindingComponent);
    }
}
