/*
 * Concrete binding for an input layout whose root is a LinearLayout; seven other identified views
 * fill the remaining superclass fields. The constructor collects the views into an eight-slot
 * array through the static id map and casts each slot to its field type. It then clears the root's
 * lookup tag, registers the binding on the root and schedules a first pass. There are no bindable
 * variables, so a pass only resets the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class MessageInputBinding2 extends AbstractMessageInputBinding {

    /**
     * Slot numbers are positions in the array that mapBindings returns, not the order of views on
     * screen; slot 0 is the root, so the ids take 1 to 7.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ResourceIds.rootLayout, 1);
        viewIdMap.put(ResourceIds.attachButton, 2);
        viewIdMap.put(ResourceIds.inputField, 3);
        viewIdMap.put(ResourceIds.sendButton, 4);
        viewIdMap.put(ResourceIds.container, 5);
        viewIdMap.put(ResourceIds.primaryButton, 6);
        viewIdMap.put(ResourceIds.secondaryButton, 7);
    }

    private long dirtyFlags = -1;

    public MessageInputBinding2(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root plus the seven ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }

    private MessageInputBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not the slot numbers: slot 6 goes
        // first as primaryButton, and slot 0, the root, goes last as buttonBar.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[6]
                , (androidx.appcompat.widget.AppCompatButton) bindings[7]
                , (android.widget.FrameLayout) bindings[5]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
        );
        // Removes the tag that let mapBindings identify the root, then setRootTag links this
        // binding to the root view so it can be looked up from that view.
        this.buttonBar.setTag(null);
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
            // The single bit marks everything stale; requestRebind then schedules executeBindings.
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
            // There is nothing to push into views, so clearing the flag is the whole pass;
            // hasPendingBindings returns false until invalidateAll runs again.
            this.dirtyFlags = 0;
        }
    }

}
