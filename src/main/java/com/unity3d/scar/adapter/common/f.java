/*
 * Declares five operations taking a Context or Activity; j_2 implements the first three and leaves
 * d and e abstract.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

public interface f {
  void a(Context context, y4.b_2 e);
  void b(Context context, String[] keys, String[] values, y4.b_2 e);
  void c(Activity activity, String adUnitId, String placement);
  void d(Context context, x4.c_2 adUnit, g e);
  void e(Context context, x4.c_2 adUnitData, h e);
}
