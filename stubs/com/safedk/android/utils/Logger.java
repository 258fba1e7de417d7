/* Stand-in for SafeDK (injected by AppLovin's build plugin; no artifact): its logger. Plain: it watches nothing. */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
