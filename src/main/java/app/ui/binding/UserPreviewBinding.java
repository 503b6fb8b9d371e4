/*
 * Binds a UserPreview root to a ProfileData user and two nullable Boolean flags, blocked and
 * muted. Each setter stores its value, sets its dirty bit (0x1, 0x2, 0x4), notifies observers and
 * requests a rebind, while invalidateAll sets 0x8. executeBindings snapshots and clears the bits
 * and unboxes both Booleans, reading null as false. When any bit is set, it passes the view, user
 * and both booleans to UserPreview.d in one call.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.UserPreview;

import model.ProfileData;
import app.res.BindingVariables;

public class UserPreviewBinding extends BaseUserPreviewBinding  {

    private static final android.util.SparseIntArray NO_VIEW_IDS = null;

    public UserPreviewBinding(DataBindingComponent bindingComponent, View root) {
        // Only the root, the UserPreview, is bound, so one slot is enough.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, NO_VIEW_IDS));
    }

    private UserPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.UserPreview) bindings[0]
            );
        this.userPreview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags as they are copied under the lock means a setter that runs during
        // this pass sets its bit again and gets a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileData user = this.user;
        Boolean blocked = this.blocked;
        Boolean muted = this.muted;
        // These stay false when no bit is set, but in that case nothing below uses them.
        boolean dataBindingutilTernaryOp1 = false;
        boolean dataBindingutilTernaryOp2 = false;
        if ((dirtyFlags & 0xfL) != 0) {
                // safeUnbox turns a null Boolean into false, so setBlocked(null) yields false here
                // instead of an unboxing exception.
                dataBindingutilTernaryOp1 = ViewDataBinding.safeUnbox(blocked);
                dataBindingutilTernaryOp2 = ViewDataBinding.safeUnbox(muted);
        }
        // Uses the same 0xf mask as above, so the unboxed values are computed whenever this call
        // runs. After setMuted(true) alone the flags are 0x4, and 0x4 & 0xf is nonzero.
        // UserPreview.d then gets the current user, blocked as false if unset, and muted as true.
        if ((dirtyFlags & 0xfL) != 0) {
            UserPreview.d(this.userPreview,
                    user, dataBindingutilTernaryOp1, dataBindingutilTernaryOp2);
        }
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false. A value of the wrong type makes its cast throw, while null is
        // stored.
        if (BindingVariables.user == variableId) {
            setUser((ProfileData) variable);
        }
        else if (BindingVariables.blocked == variableId) {
            setBlocked((Boolean) variable);
        }
        else if (BindingVariables.muted == variableId) {
            setMuted((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void invalidateAll() {
        synchronized(this) {
                // Assigning the refresh bit replaces the all-ones initial value in the
                // constructor. Because 0x8 is inside the 0xf mask, any replaced bits still lead to
                // a full bind.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public void setUser(ProfileData User) {
        // The field is written before the flag is set under the lock, so a pass that acquires the
        // lock afterwards sees the new user.
        this.user = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.user);
        super.requestRebind();
    }
    @Override
    public void setBlocked(Boolean Blocked) {
        this.blocked = Blocked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.blocked);
        super.requestRebind();
    }
    @Override
    public void setMuted(Boolean Muted) {
        this.muted = Muted;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.muted);
        super.requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): blocked
        flag 2 (0x4L): muted
        flag 3 (0x8L): null
    flag mapping end*/
}
