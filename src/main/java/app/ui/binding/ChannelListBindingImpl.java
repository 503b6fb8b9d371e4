/*
 * Builds the channel list binding by having mapBindings fill a four-slot array from the inflated
 * view tree. Slots 1 to 3 are cast to the search bar, paged list and status frame, and slot 0 is
 * kept as the root ConstraintLayout. No variables are bound, so the dirty flag only records
 * whether a rebind was requested since the last executeBindings. executeBindings clears that flag
 * and touches no view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sendbird.uikit.widgets.PagerRecyclerView;
import com.sendbird.uikit.widgets.SearchBarView;
import com.sendbird.uikit.widgets.StatusFrameView;

import app.res.ResourceIds;

public class ChannelListBindingImpl extends ChannelListBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is reserved for
     * the root, so the ids start at 1.
     */
    private static final SparseIntArray idToIndex;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(ResourceIds.searchBar, 1);
        idToIndex.put(ResourceIds.pagerList, 2);
        idToIndex.put(ResourceIds.statusFrame, 3);
    }

    public ChannelListBindingImpl(DataBindingComponent component, View root) {
        // The array length 4 covers the root plus the three mapped ids, and every slot number in
        // the table must be below it.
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
        // Returns true for every variable id even though this layout has no variables to store, so
        // no value is rejected.
        return true;
    }

    private ChannelListBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0,
                (SearchBarView) bindings[1],
                (PagerRecyclerView) bindings[2],
                (StatusFrameView) bindings[3]);
        // Set to all ones first; invalidateAll then replaces it with 1 and schedules the first
        // rebind.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
