package com.fenrevik;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ClearBonusDialogBinding;
import databinding.ClearReplayDialogBinding;

/**
 * The data-binding mapper of the com.fenrevik module, a dependency of the app's mapper: it binds the
 * module's own layouts, the clear dialogs; the other bound layouts go through
 * com.fenrevik.slide.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.clear_bonus_dialog) {
      checkTag(view, "layout/clear_bonus_dialog_0");
      return new ClearBonusDialogBinding(component, view);
    }
    if (layoutId == R.layout.clear_replay_dialog) {
      checkTag(view, "layout/clear_replay_dialog_0");
      return new ClearReplayDialogBinding(component, view);
    }
    return null;
  }

  private static void checkTag(View view, String expected) {
    if (!expected.equals(view.getTag())) {
      throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + view.getTag());
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/clear_bonus_dialog_0".equals(tag)) {
      return R.layout.clear_bonus_dialog;
    }
    if ("layout/clear_replay_dialog_0".equals(tag)) {
      return R.layout.clear_replay_dialog;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
