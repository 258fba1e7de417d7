// Stand-in for the Mintegral SDK (not served on Maven Central): its preferences.
package com.mbridge.msdk.foundation.tools;

import android.content.Context;

public final class PreferenceUtils {
    public static void put(Context context, String key, int value) {
        if (context != null) {
            context.getSharedPreferences("mbridge", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
        }
    }
}
