/*
 * Data binding mapper with no layouts of its own. Its tag table is empty, so both getDataBinder
 * overloads return null for every layout id. Bindings for other layouts come from the two mappers
 * listed by collectDependencies.
 */
package com.cyvavik.umovandroid;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with capacity 0 and never filled, so get returns 0 for every id and the tag-required
   * branches below are never taken.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the mapper of the base adapters library and the Sendbird UIKit mapper, which supply
    // bindings for their own layouts.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sendbird.uikit.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // The body returns on its first pass, so this loop never repeats.
    for(; true;) {
      int tagRequiredLayoutId = tagRequiredIds.get(layoutId);
      if (tagRequiredLayoutId > 0) {
        if (view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        } else {
          return null;
        }
      }
      return null;
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, which avoids an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int tagRequiredLayoutId = tagRequiredIds.get(layoutId);
    if (tagRequiredLayoutId > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        return null;
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No variable names are kept at run time.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Bindings are made from a known layout id, never looked up by tag.
    return 0;
  }
}
