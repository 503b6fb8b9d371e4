/*
 * Locates the five views of a reaction panel layout for AbstractBottomSheetBinding and binds
 * nothing to them. Variables are ignored, and executeBindings only clears the dirty flag that
 * invalidateAll sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class ReactionPanelBindingImpl extends AbstractBottomSheetBinding {
  /**
   * Four ids fill slots 1 to 4, and slot 0 is the tagged root, hence size 5 in mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.reactionPanelFrame, 1);
    sViewsWithIds.put(ResourceIds.reactionPanelIcon, 2);
    sViewsWithIds.put(ResourceIds.reactionPanelImage, 3);
    sViewsWithIds.put(ResourceIds.reactionPanelText, 4);
  }

  private long dirtyFlags = -1L;

  public ReactionPanelBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private ReactionPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root at slot 0 is passed as the LinearLayout argument, and slots 3 and 2 go to the two
    // image-view parameters in that order.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]);
    // Clears the layout tag on the inherited buttonBar field after mapping.
    this.buttonBar.setTag(null);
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
      // Returns true for every id without storing the value.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  protected void executeBindings() {
    // With no views to update, the pass only clears the flag.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

}
