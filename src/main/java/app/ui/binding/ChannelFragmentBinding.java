/*
 * Concrete binding for a layout with six identified child views and no bindable variables. The
 * constructor maps the inflated tree into a seven-slot array through the static id map. It casts
 * each slot into the superclass fields, tags the root and schedules a first rebind. Because
 * nothing is bound, executeBindings only clears the dirty flag, and that flag is what
 * hasPendingBindings reports.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class ChannelFragmentBinding extends AbstractChannelFragmentBinding {

    /**
     * Maps each view resource id to its slot in the array that mapBindings returns; slot 0 is kept
     * for the root ConstraintLayout, so the ids use slots 1 to 6.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ResourceIds.channelImage, 1);
        viewIdMap.put(ResourceIds.channelAppBar, 2);
        viewIdMap.put(ResourceIds.messageRecyclerView, 3);
        viewIdMap.put(ResourceIds.statusFrame, 4);
        viewIdMap.put(ResourceIds.messageInput, 5);
        viewIdMap.put(ResourceIds.infoText, 6);
    }

    private long dirtyFlags = -1;

    public ChannelFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The count 7 must be the highest slot in viewIdMap plus one, otherwise the cast of
        // bindings[6] in the constructor would index past the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdMap));
    }

    private ChannelFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.sendbird.uikit.widgets.AppBarView) bindings[2]
                , (com.sendbird.uikit.widgets.MessageRecyclerView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.sendbird.uikit.widgets.StatusFrameView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (com.sendbird.uikit.widgets.MessageInputView) bindings[5]
        );
        // Clears the tag that mapBindings used to find this view, so the view's tag is free for
        // other uses.
        this.rootLayout.setTag(null);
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
            // With no variables, 0x1 is the only dirty bit; it replaces the initial -1, which has
            // all 64 bits set.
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
            // Clearing under the same lock as invalidateAll keeps another thread from seeing a
            // partly written long in hasPendingBindings.
            this.dirtyFlags = 0;
        }
    }

}
