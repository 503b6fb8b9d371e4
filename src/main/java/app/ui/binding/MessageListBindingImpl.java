/*
 * Locates the eleven views of a profile row layout and hands them to AbstractProfileBinding, but
 * binds no data. It has no variables, setVariable accepts every id, and executeBindings only
 * clears the dirty flag. That flag makes hasPendingBindings report true from construction or
 * invalidateAll until the next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class MessageListBindingImpl extends AbstractProfileBinding {
  /**
   * Ten ids map to slots 1 to 10, and slot 0 is the root found by its layout tag, so mapBindings
   * is given size 11.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.profileImage, 1);
    sViewsWithIds.put(ResourceIds.startGuideline, 2);
    sViewsWithIds.put(ResourceIds.endGuideline, 3);
    sViewsWithIds.put(ResourceIds.primaryText, 4);
    sViewsWithIds.put(ResourceIds.secondaryText, 5);
    sViewsWithIds.put(ResourceIds.bottomBarrier, 6);
    sViewsWithIds.put(ResourceIds.iconImage, 7);
    sViewsWithIds.put(ResourceIds.titleText, 8);
    sViewsWithIds.put(ResourceIds.topBarrier, 9);
    sViewsWithIds.put(ResourceIds.badgeImage, 10);
  }

  private long dirtyFlags = -1L;

  public MessageListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }
  private MessageListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Superclass parameters are taken by slot, not in numeric order: for example, the topBarrier
    // id's slot 9 goes first and the bottomBarrier id's slot 6 second, while the root's
    // ConstraintLayout at slot 0 goes eighth.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[9]
        , (androidx.constraintlayout.widget.Barrier) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]);
    // Clears the layout tag on the inherited contentLayout field after mapping.
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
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
      // Always returns true, even for ids this layout never uses, and ignores the value, so
      // setting a variable has no effect on the views.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to bind, so the pass only clears the flag, after which hasPendingBindings
    // returns false.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag, and it records only that a pass is pending.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

}
