/*
 * Exposes the single PagerRecyclerView of its layout as pagerView. Static inflate methods build
 * that layout through the data binding library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.PagerRecyclerView;

import app.res.LayoutIds;

public abstract class BasePagerRecyclerViewBinding extends ViewDataBinding {
    public final PagerRecyclerView pagerView;

    protected BasePagerRecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        PagerRecyclerView pagerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pagerView = pagerView;
    }

    /**
     * Uses the library's default binding component.
     */
    public static BasePagerRecyclerViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BasePagerRecyclerViewBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent with attachToRoot false leaves the inflated view detached and without
        // parent layout params, so the caller must add it to a container itself.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.pagerRecyclerViewLayout, null, false, component);
    }
}
