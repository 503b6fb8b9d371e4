/*
 * Locates six views of a pager list layout, hands five of them to BasePagerListBinding and keeps
 * the root ConstraintLayout itself. It accepts one variable, messages, whose setter only stores
 * the list and requests no rebind. executeBindings writes nothing to any view, so this class never
 * pushes the list into the layout.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.BindingVariables;
import app.res.ResourceIds;

public class PagerListBindingImpl extends BasePagerListBinding {
  /**
   * Five ids fill slots 1 to 5, and slot 0 is the tagged root, so mapBindings is given size 6.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.pagerListRecycler, 1);
    sViewsWithIds.put(ResourceIds.pagerListContainer, 2);
    sViewsWithIds.put(ResourceIds.pagerListTitle, 3);
    sViewsWithIds.put(ResourceIds.pagerListImage, 4);
    sViewsWithIds.put(ResourceIds.pagerListSubtitle, 5);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  // bit 1: invalidateAll; setting messages marks nothing dirty
  private long dirtyFlags = -1L;

  public PagerListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private PagerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the superclass parameter order, not numeric order: image 4, pager list
    // 1, title 3, subtitle 5, container 2.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (com.sendbird.uikit.widgets.PagerRecyclerView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (android.widget.FrameLayout) bindings[2]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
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
      boolean variableSet = true;
      if (BindingVariables.messages == variableId) {
        // The cast is unchecked: a value that is not a List throws here, but a List of other
        // element types passes and fails only when an element is later read as o_2.
        setMessages((java.util.List<com.sendbird.android.o_2>) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flag, so hasPendingBindings returns false after the first pass.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 is the only bit ever set, and only here.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public void setMessages(java.util.List<com.sendbird.android.o_2> Messages) {
    this.messages = Messages;
  }

}
