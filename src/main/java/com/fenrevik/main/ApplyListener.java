package com.fenrevik.main;

import android.content.Context;

import java.util.List;

/**
 * A main tab that has sub-tabs: their names, in tab order, which a launch intent's subTab is
 * matched against.
 */
public interface ApplyListener {
  List<String> getTabNames(Context context);
}
