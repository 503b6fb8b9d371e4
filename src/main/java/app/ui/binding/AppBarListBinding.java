/*
 * Abstract data-binding base for a layout with an app bar, a paging recycler view and a status
 * frame. It exposes the three views as final fields, which a concrete subclass supplies once at
 * construction.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.PagerRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class AppBarListBinding extends ViewDataBinding {
    public final AppBarView appBar;
    public final PagerRecyclerView recyclerView;
    public final StatusFrameView statusFrame;

    /**
     * The views are stored exactly as given, and localFieldCount goes straight to ViewDataBinding.
     */
    protected AppBarListBinding(Object bindingComponent, View root, int localFieldCount,
                                AppBarView appBar, PagerRecyclerView recyclerView, StatusFrameView statusFrame) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.recyclerView = recyclerView;
        this.statusFrame = statusFrame;
    }

}
