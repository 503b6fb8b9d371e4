/*
 * Finds a title text view and its ConstraintLayout root, passes the text view to
 * AbstractTitleBinding and keeps the root as titleView2. No data is bound: setVariable accepts and
 * drops any value, and executeBindings only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class TextMessageBindingImpl extends AbstractTitleBinding {
  /**
   * The title id maps to slot 1 and the tagged root fills slot 0, which gives the size 2 passed to
   * mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.titleText, 1);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout titleView2;

  private long dirtyFlags = -1L;

  public TextMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }
  private TextMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]);
    this.titleView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Only the root had a layout tag to clear, because the title view was found by id.
    this.titleView2.setTag(null);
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
      // Returns true for every id and ignores the value.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the flag under the same lock that hasPendingBindings reads it with.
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
