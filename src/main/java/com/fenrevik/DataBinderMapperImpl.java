package com.fenrevik;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.CheckableLevelStarsBinding;

/**
 * The data-binding mapper of the com.fenrevik module, a dependency of the app's mapper. The module's
 * bound layouts are bound through com.fenrevik.slide.DataBinderMapperImpl, except the filter
 * dialog's checkable_level_stars (com.fenrevik.main.list.filter.CheckableLevelStars); it knows no
 * variable.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.checkable_level_stars
        && "layout/checkable_level_stars_0".equals(view.getTag())) {
      return new CheckableLevelStarsBinding(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/checkable_level_stars_0".equals(tag) ? R.layout.checkable_level_stars : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
