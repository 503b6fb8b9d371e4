/*
 * Binds the user's own message layout without any data variables, serving only as a typed view
 * lookup. mapBindings scans the root into an eleven-slot array: slot 0 is the root
 * ConstraintLayout and slots 1 to 10 come from the id table below. The constructor casts each slot
 * into the base class fields, and rebinding only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.MyMessageStatusView;

import app.res.ResourceIds;

public class MyMessageBinding4 extends MyMessageBaseBinding  {

    /**
     * Slot numbers here must line up with the indices used in the private constructor; for
     * example, ResourceIds.barrier goes to slot 10, which becomes barrierStart.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(ResourceIds.statusView, 1);
        VIEWS_WITH_IDS.put(ResourceIds.nameText, 2);
        VIEWS_WITH_IDS.put(ResourceIds.contentLayout, 3);
        VIEWS_WITH_IDS.put(ResourceIds.divider, 4);
        VIEWS_WITH_IDS.put(ResourceIds.container, 5);
        VIEWS_WITH_IDS.put(ResourceIds.statusIcon, 6);
        VIEWS_WITH_IDS.put(ResourceIds.timeText, 7);
        VIEWS_WITH_IDS.put(ResourceIds.reactionList, 8);
        VIEWS_WITH_IDS.put(ResourceIds.barrierEnd, 9);
        VIEWS_WITH_IDS.put(ResourceIds.barrier, 10);
    }

    private long dirtyFlags = -1L;

    public MyMessageBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11,null, VIEWS_WITH_IDS));
    }
    private MyMessageBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes bodyLayout, and ResourceIds.container in slot 5 becomes
        // containerLayout. Same-typed pairs such as barriers 10 and 9 or texts 7 and 2 would still
        // compile if swapped, so check the id table when editing.
        super(bindingComponent, root, 0, (Barrier) bindings[10],(Barrier) bindings[9],(LinearLayout) bindings[5],(ConstraintLayout) bindings[3],(View) bindings[4],(AppCompatImageView) bindings[6],(MyMessageStatusView) bindings[1],(ConstraintLayout) bindings[0],(EmojiReactionListView) bindings[8],(AppCompatTextView) bindings[7],(AppCompatTextView) bindings[2]);
        this.bodyLayout.setTag(null);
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
        // Every variable id is reported as accepted, although none is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
