/*
 * Exposes the twelve views of a channel search layout as public final fields. These are five
 * TextViews (title, subtitle, hint, empty and count), an AppCompatEditText input, a RecyclerView,
 * and several FrameLayout and LinearLayout containers. A subclass locates each view in the
 * inflated tree and hands it to the protected constructor. The constructor first passes the
 * binding component, root and local field count to ViewDataBinding, then stores the views in
 * parameter order. After construction the references cannot be reassigned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ChannelSearchBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView hintView;
    public final AppCompatEditText inputEdit;
    public final RecyclerView listRecycler;
    public final LinearLayout topLayout;
    public final FrameLayout layoutFirst;
    public final FrameLayout layoutSecond;
    public final LinearLayout layoutThird;
    public final FrameLayout layoutFourth;
    public final TextView emptyText;
    public final TextView countText;

    /**
     * Arguments must follow the declared order exactly. Several share a type, such as the five
     * TextViews and the three FrameLayouts, so two swapped arguments still compile but end up in
     * the wrong fields.
     */
    protected ChannelSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView titleView, TextView subtitleView, TextView hintView,
                                   AppCompatEditText inputEdit, RecyclerView listRecycler, LinearLayout topLayout,
                                   FrameLayout layoutFirst, FrameLayout layoutSecond, LinearLayout layoutThird,
                                   FrameLayout layoutFourth, TextView emptyText, TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.hintView = hintView;
        this.inputEdit = inputEdit;
        this.listRecycler = listRecycler;
        this.topLayout = topLayout;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.layoutFourth = layoutFourth;
        this.emptyText = emptyText;
        this.countText = countText;
    }
}
