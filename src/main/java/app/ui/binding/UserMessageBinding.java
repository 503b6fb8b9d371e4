/*
 * Binds a user message layout that declares no data variables, acting only as a typed view lookup.
 * mapBindings fills an eleven-slot array with the root ConstraintLayout at slot 0 and ten views
 * from the id table at slots 1 to 10. The constructor casts each slot into the base class fields,
 * and a rebind only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sendbird.uikit.widgets.AutoLinkTextView;
import com.sendbird.uikit.widgets.EmojiReactionListView;

import app.res.ResourceIds;

public class UserMessageBinding extends UserMessageBaseBinding  {

    /**
     * Each slot number must match the index the private constructor reads; ResourceIds.timeLabel
     * in slot 3 feeds timeText, and ResourceIds.container in slot 5 feeds rootLayout.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(ResourceIds.barrier, 1);
        VIEWS_WITH_IDS.put(ResourceIds.icon, 2);
        VIEWS_WITH_IDS.put(ResourceIds.timeLabel, 3);
        VIEWS_WITH_IDS.put(ResourceIds.nameText, 4);
        VIEWS_WITH_IDS.put(ResourceIds.container, 5);
        VIEWS_WITH_IDS.put(ResourceIds.bottomDivider, 6);
        VIEWS_WITH_IDS.put(ResourceIds.divider, 7);
        VIEWS_WITH_IDS.put(ResourceIds.messageText, 8);
        VIEWS_WITH_IDS.put(ResourceIds.frame, 9);
        VIEWS_WITH_IDS.put(ResourceIds.reactionList, 10);
    }

    private long dirtyFlags = -1L;

    public UserMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11,null, VIEWS_WITH_IDS));
    }
    private UserMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root itself, slot 0, becomes contentLayout, not rootLayout. Example: swapping
        // indices 3 and 4 would still compile yet put the time view into nameText.
        super(bindingComponent, root, 0, (Barrier) bindings[1],(ConstraintLayout) bindings[5],(View) bindings[7],(AppCompatImageView) bindings[2],(View) bindings[6],(FrameLayout) bindings[9],(ConstraintLayout) bindings[0],(EmojiReactionListView) bindings[10],(AutoLinkTextView) bindings[8],(AppCompatTextView) bindings[3],(AppCompatTextView) bindings[4]);
        this.contentLayout.setTag(null);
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole rebind; hasPendingBindings then returns false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
