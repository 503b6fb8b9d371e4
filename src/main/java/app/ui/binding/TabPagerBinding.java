/*
 * Holds a TabLayout, a FrameLayout container and a ViewPager2 from a tab pager layout. They are
 * assigned once through the protected constructor from views a subclass finds in the inflated
 * tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    public final FrameLayout fragmentContainer;
    public final ViewPager2 viewPager;

    protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              TabLayout tabLayout, FrameLayout fragmentContainer, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.fragmentContainer = fragmentContainer;
        this.viewPager = viewPager;
    }
}
