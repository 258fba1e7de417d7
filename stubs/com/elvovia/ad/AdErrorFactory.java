/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): reports errors of a creative's web view. Plain: shows no ad. */
package com.elvovia.ad;

import android.util.Log;
import android.webkit.WebView;
import androidx.annotation.Nullable;

public final class AdErrorFactory {
    public static void report(@Nullable WebView webView, @Nullable AdError error) {
        Log.w("elvovia", "creative error: " + error);
    }
}
