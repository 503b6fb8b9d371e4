/*
 * Holds the three views of a paged list screen in final public fields: an app bar, a
 * PagerRecyclerView and a status frame. The constructor sets them once from views a subclass has
 * already found.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.PagerRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class PagerBinding extends ViewDataBinding {

    @NonNull
    public final AppBarView appBar;

    @NonNull
    public final PagerRecyclerView pagerList;

    @NonNull
    public final StatusFrameView statusFrame;

    protected PagerBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarView appBar, PagerRecyclerView pagerList, StatusFrameView statusFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;

        this.pagerList = pagerList;

        this.statusFrame = statusFrame;

    }
}
