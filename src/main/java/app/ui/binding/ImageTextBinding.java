/*
 * Binds an image-and-text layout that has no data variables; it only looks up views and exposes
 * them. mapBindings fills a three-slot array whose index 0 is the root LinearLayout and whose
 * slots 1 and 2 come from the id table. A rebind only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class ImageTextBinding extends ImageTextBaseBinding  {

    /**
     * Maps view ids to slots in the bindings array; the slot numbers must match the casts in the
     * private constructor.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(ResourceIds.image, 1);
        VIEWS_WITH_IDS.put(ResourceIds.label, 2);
    }

    private long dirtyFlags = -1L;

    private final LinearLayout container;

    public ImageTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,null, VIEWS_WITH_IDS));
    }
    private ImageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1],(AppCompatTextView) bindings[2]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // There are no variables, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is pushed into views; clearing the flags only makes hasPendingBindings report
        // false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
