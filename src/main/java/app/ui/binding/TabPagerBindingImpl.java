/*
 * Fills the tab pager binding from a four-slot array built by mapBindings. The root LinearLayout
 * sits in slot 0, and the container, tab strip and pager sit in slots 1 to 3. Nothing is bound to
 * variables, so executeBindings only clears the dirty flag and setVariable accepts every id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.res.ResourceIds;

public class TabPagerBindingImpl extends TabPagerBinding {
    private static final SparseIntArray idToIndex;
    private final LinearLayout rootLayout;
    private long dirtyFlags;

    static {
        idToIndex = new SparseIntArray();
        // Table slots are not in field order, so the constructor passes slot 2 before slot 1 to
        // put the TabLayout ahead of the container.
        idToIndex.put(ResourceIds.fragmentContainer, 1);
        idToIndex.put(ResourceIds.tabLayout, 2);
        idToIndex.put(ResourceIds.viewPager, 3);
    }

    public TabPagerBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 4, null, idToIndex));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    private TabPagerBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0,
                (TabLayout) bindings[2],
                (FrameLayout) bindings[1],
                (ViewPager2) bindings[3]);
        this.dirtyFlags = -1L;
        // Slot 0 is the root, kept here because the base class has no field for it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 schedules a rebind whose executeBindings resets the flag to 0, after which
            // hasPendingBindings returns false.
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
