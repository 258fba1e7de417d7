/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): fetches an ad's extra content in the background. Plain: shows no ad. */
package com.elvovia.ad.internal.http.auxcache;

import android.os.Handler;
import android.os.Looper;

public final class AuxCacheManager {
    public final Handler handler = new Handler(Looper.getMainLooper());
}
