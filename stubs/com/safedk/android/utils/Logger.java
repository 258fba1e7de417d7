// Stand-in for SafeDK's logger (SafeDK is injected by AppLovin's build plugin and has no artifact).
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
