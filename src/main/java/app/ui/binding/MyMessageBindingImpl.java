/*
 * Builds a MyMessageBinding from an inflated row. mapBindings fills a 10-slot array: slot 0 for
 * the top-level view and slots 1-9 for the ids in VIEW_IDS. Slot 5, the child whose id is root,
 * becomes the parent's public root field, while slot 0 is kept privately as root2. No variables
 * exist, so the only state is the dirty-flag word that invalidateAll sets and executeBindings
 * clears.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.RoundCornerView;

import app.res.ResourceIds;

public class MyMessageBindingImpl extends MyMessageBinding  {

    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();
    static {
        VIEW_IDS.put(ResourceIds.statusIcon, 1);
        VIEW_IDS.put(ResourceIds.messageText, 2);
        VIEW_IDS.put(ResourceIds.timeText, 3);
        VIEW_IDS.put(ResourceIds.guideline, 4);
        // The child with id root maps to slot 5, which is separate from the top-level view in slot
        // 0.
        VIEW_IDS.put(ResourceIds.root, 5);
        VIEW_IDS.put(ResourceIds.bubbleView, 6);
        VIEW_IDS.put(ResourceIds.icon, 7);
        VIEW_IDS.put(ResourceIds.thumbnail, 8);
        VIEW_IDS.put(ResourceIds.statusView, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root2;

    public MyMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the top-level view plus the nine ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, VIEW_IDS));
    }
    private MyMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order: slot 5 first as root, then slot 4 as
        // guideline, and so on.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (MyMessageStatusView) bindings[9]
            , (RoundCornerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // bindings[0] is the view passed in. It is stored as root2 because the inherited name root
        // already holds slot 5.
        this.root2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings matched on this view before setRootTag stores the
        // binding on it.
        this.root2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    public void invalidateAll() {
        synchronized(this) {
            // This layout has a single flag bit; any non-zero value keeps hasPendingBindings true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
