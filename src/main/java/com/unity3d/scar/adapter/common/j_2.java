/*
 * Abstract base for f. Methods a and b forward to field a, which this class never assigns, so it
 * must be set before either is called. Method c looks up a placement in the concurrent map b and
 * reports a miss to handler d.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class j_2 implements f {
  protected y4.c_2 a;
  protected Map<String, x4.a_2> b = new ConcurrentHashMap<>();
  protected d_2<l_2> d;
  protected x4.a_2 c;

  public j_2(d_2<l_2> errorHandler) { this.d = errorHandler; }

  public void a(Context context, y4.b_2 initListener) {
    a.a(context, initListener);
  }

  public void b(Context context, String[] keys, String[] values, y4.b_2 initListener) {
    a.b(context, keys, values, initListener);
  }

  public void c(Activity activity, String adUnitId, String placement) {
    x4.a_2 ad = this.b.get(placement);

    // A null placement makes ConcurrentHashMap.get throw NullPointerException before this check is
    // reached.
    if (ad == null) {
      this.d.handleError(
        b_2.f(
          placement,
          adUnitId,
          "Could not find ad for placement '" + placement + "'."
        )
      );
    } else {
      this.c = ad;

      k_2.a(new Runnable() {
        @Override public void run() {
          // Shows the ad found when the task was posted, even if a later call to c changes field c.
          ad.a(activity);
        }
      });
    }
  }
}
