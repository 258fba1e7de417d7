// Stand-in for the Mintegral SDK (not served on Maven Central): its logger.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class LogUtils {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
