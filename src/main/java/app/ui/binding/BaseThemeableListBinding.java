/*
 * Abstract binding whose only view field is a themeable recycler view passed in by the subclass;
 * ThemeableListBindingImpl passes its root view, slot 0, as this list.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ThemeableRecyclerView;

public abstract class BaseThemeableListBinding extends ViewDataBinding {
  public final com.sendbird.uikit.widgets.ThemeableRecyclerView themeableList;

  protected BaseThemeableListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeableRecyclerView themeableList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.themeableList = themeableList;
  }
}
