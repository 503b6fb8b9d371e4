/*
 * Maps an inflated option row into a seven-slot array and passes the views to the base in field
 * order. The root ConstraintLayout takes slot 0, and the six ids in the static table take slots 1
 * to 6. The root doubles as the footerLayout field. There are no variables, so executeBindings
 * only zeroes the dirty flag, setVariable returns true for any id, and onFieldChange reports no
 * change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class OptionItemBindingImpl extends OptionItemBinding {
    private static final SparseIntArray idToIndex;
    private long dirtyFlags;

    static {
        idToIndex = new SparseIntArray();
        // Slot numbers must stay below the array length of 7 passed to mapBindings, and slot 0 is
        // taken by the root.
        idToIndex.put(ResourceIds.contentLayout, 1);
        idToIndex.put(ResourceIds.switchView, 2);
        idToIndex.put(ResourceIds.imageView, 3);
        idToIndex.put(ResourceIds.iconView, 4);
        idToIndex.put(ResourceIds.titleView, 5);
        idToIndex.put(ResourceIds.rowView, 6);
    }

    public OptionItemBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 7, null, idToIndex));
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

    private OptionItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slots are reordered to match the base parameters: slot 6 goes first as rowView, and slot
        // 0, the root, goes last as footerLayout.
        super(component, root, 0,
                (View) bindings[6],
                (AppCompatImageView) bindings[4],
                (ImageView) bindings[3],
                (SwitchCompat) bindings[2],
                (AppCompatTextView) bindings[5],
                (FrameLayout) bindings[1],
                (ConstraintLayout) bindings[0]);
        this.dirtyFlags = -1L;
        // footerLayout is the root view, so this clears the root's tag before setRootTag
        // associates this binding with it.
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the -1 set in the constructor, so hasPendingBindings reports true until the
            // next executeBindings resets the flag to 0.
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
