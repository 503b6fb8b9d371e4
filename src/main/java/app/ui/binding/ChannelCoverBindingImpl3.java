/*
 * Concrete binding for the channel cover layout, whose root is a ScrollView. It finds seven child
 * views by id, passes them to ChannelCoverBinding5, and tracks only a dirty flag because it holds
 * no variables. The public constructor maps the views, the private one casts them, and
 * invalidateAll then leaves a first, empty rebind pending.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class ChannelCoverBindingImpl3 extends ChannelCoverBinding5  {

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are indexes into the array mapBindings returns. Slot 0 is the root, so
        // eight slots are needed in all.
        sViewsWithIds.put(app.res.ResourceIds.infoLayout, 1);
        sViewsWithIds.put(app.res.ResourceIds.coverView, 2);
        sViewsWithIds.put(app.res.ResourceIds.titleText, 3);
        sViewsWithIds.put(app.res.ResourceIds.actionButton, 4);
        sViewsWithIds.put(app.res.ResourceIds.coverImage, 5);
        sViewsWithIds.put(app.res.ResourceIds.subtitleText, 6);
        sViewsWithIds.put(app.res.ResourceIds.countText, 7);
    }

    private final android.widget.ScrollView mboundView0;

    public ChannelCoverBindingImpl3(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ChannelCoverBindingImpl3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of numeric order to follow the parent's parameters. Slot 4 comes
        // first as actionButton, and slot 1, mapped from infoLayout, becomes contentLayout.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (android.widget.LinearLayout) bindings[1]
                , (com.sendbird.uikit.widgets.ChannelCoverView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the tag data binding used to locate the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id while storing nothing, since this binding has no variable
        // fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no views to update; clearing the flags is the whole rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
