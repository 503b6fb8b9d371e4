/*
 * Holds a single ThemeableRecyclerView and a protected data slot of type a0_2 that a subclass
 * assigns through its setter.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ThemeableRecyclerView;

public abstract class ThemeableRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final ThemeableRecyclerView recyclerView;

    protected ThemeableRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, ThemeableRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    protected com.sendbird.android.a0_2 data;
}
