/*
 * Wires a message progress layout into a MessageProgressBinding. mapBindings sets the FrameLayout
 * root at slot 0, the image view at 1 and the progress view at 2, and the private constructor
 * casts them into place. There are no variables, so the dirty bit set by invalidateAll only marks
 * one pending pass, which executeBindings clears without touching any view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class MessageProgressBindingImpl extends MessageProgressBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The id messageStatus lands in slot 1, which the constructor casts to AppCompatImageView
        // and stores as imageView, so that id must name an image view in this layout.
        sViewsWithIds.put(ResourceIds.messageStatus, 1);
        sViewsWithIds.put(ResourceIds.messageProgressView, 2);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    // bit 0: full rebind requested
    private long mDirtyFlags = -1L;

    public MessageProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MessageProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.sendbird.uikit.widgets.MessageProgressView) bindings[2]
            );
        // The FrameLayout root is kept privately because the base class has no field for it.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called after the tag work, so the first scheduled pass runs on a finished binding.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            mDirtyFlags = 0;
        }
    }
}
