/*
 * Holds direct references to the three widgets of a channel list screen: a SearchBarView, a
 * PagerRecyclerView and a StatusFrameView. A subclass passes in the instances found in the
 * inflated layout through the protected constructor, and the public final fields expose them
 * without view lookups.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.PagerRecyclerView;
import com.sendbird.uikit.widgets.SearchBarView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class ChannelListBinding extends ViewDataBinding {
    public final SearchBarView searchBar;
    public final PagerRecyclerView pagerList;
    public final StatusFrameView statusFrame;

    protected ChannelListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 SearchBarView searchBar, PagerRecyclerView pagerList, StatusFrameView statusFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchBar = searchBar;
        this.pagerList = pagerList;
        this.statusFrame = statusFrame;
    }
}
