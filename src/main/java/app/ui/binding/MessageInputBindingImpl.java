/*
 * Builds a MessageInputBinding from an inflated root. The public constructor has mapBindings fill
 * a 7-slot array: the ConstraintLayout root in slot 0 and six children by id in slots 1-6. The
 * private constructor hands these to the parent in its parameter order. With no layout variables,
 * the only state is the dirty-flag word, which invalidateAll sets to 0x1 and executeBindings
 * clears.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class MessageInputBindingImpl extends MessageInputBinding  {

    /**
     * For example, inputField maps to slot 3. The private constructor reads bindings[3] first
     * because inputField is the parent's first view parameter.
     */
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();
    static {
        VIEW_IDS.put(ResourceIds.container, 1);
        VIEW_IDS.put(ResourceIds.micButton, 2);
        VIEW_IDS.put(ResourceIds.inputField, 3);
        VIEW_IDS.put(ResourceIds.sendButton, 4);
        VIEW_IDS.put(ResourceIds.hintText, 5);
        VIEW_IDS.put(ResourceIds.attachButton, 6);
    }

    public MessageInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root slot plus the six ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }
    private MessageInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes to the parent's public root field rather than a private one, so this.root
        // below refers to that inherited field.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Clears the lookup tag on the root, then setRootTag stores this binding on the view
        // passed in.
        this.root.setTag(null);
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
            // Replaces the word, so the all-ones start value becomes 0x1 until the first pass
            // clears it.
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
            // No data is bound; the pass only resets the flags so hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
