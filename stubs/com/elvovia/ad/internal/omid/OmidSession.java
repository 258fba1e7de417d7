/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): an Open Measurement session. Plain: shows no ad. */
package com.elvovia.ad.internal.omid;

import android.webkit.WebView;
import androidx.annotation.Nullable;

public final class OmidSession {
    @Nullable public final Object adSession;
    @Nullable public final WebView webView;

    public OmidSession(@Nullable Object adSession, @Nullable WebView webView) {
        this.adSession = adSession;
        this.webView = webView;
    }
}
