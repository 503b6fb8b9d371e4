/*
 * Concrete binding for a layout whose root is a ScrollView holding an app bar and a settings view,
 * with no bindable variables. The constructor maps the tree into a three-slot array, passes slots
 * 1 and 2 to the superclass and keeps slot 0 privately. It then clears the root's tag, registers
 * on the root and schedules a first pass that only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class OpenChannelSettingsBinding extends AbstractOpenChannelSettingsBinding {

    /**
     * The app bar takes slot 1 and the settings view slot 2; slot 0 is the root ScrollView.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ResourceIds.appBar, 1);
        viewIdMap.put(ResourceIds.settingsView, 2);
    }

    /**
     * The root ScrollView, kept here because the superclass exposes only the two inner views.
     */
    private final android.widget.ScrollView scrollView;
    private long dirtyFlags = -1;

    public OpenChannelSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    private OpenChannelSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
                , (com.sendbird.uikit.widgets.OpenChannelSettingsView) bindings[2]
        );
        // Slot 0 is always the root view passed to mapBindings, so this cast requires the layout's
        // root to be a ScrollView.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only dirty bit; executeBindings resets it to zero.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
