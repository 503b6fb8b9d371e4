/*
 * Wraps a layout whose root is itself a ThemeableRecyclerView and passes that view to
 * BaseThemeableListBinding as themeableList. No data is bound, so the binding cycle only sets and
 * clears one dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ThemeableListBindingImpl extends BaseThemeableListBinding {
  /**
   * No id table is needed, because the one view, slot 0, is the root and is found by its layout
   * tag.
   */
  private static final SparseIntArray sViewsWithIds = null;

  private long dirtyFlags = -1L;

  public ThemeableListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }
  private ThemeableListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.sendbird.uikit.widgets.ThemeableRecyclerView) bindings[0]);
    // The list is the root, so this clears the root's layout tag.
    this.themeableList.setTag(null);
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
      // Accepts any id and drops the value.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to write, so the pass only resets the flag.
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
