/* Stand-in for SafeDK (injected by AppLovin's build plugin; no artifact): its web-view creative tracking; responses pass through unchanged. Plain: it watches nothing. */
package com.safedk.android.analytics.brandsafety.creatives;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public final class CreativeInfoManager {
    public static void onResourceLoaded(String sdkPackage, WebView view, String url) {
    }

    public static void onWebViewPageFinished(String sdkPackage, WebView view, String url) {
    }

    public static WebResourceResponse onWebViewResponseWithHeaders(String sdkPackage, WebView view, WebResourceRequest request, WebResourceResponse response) {
        return response;
    }

    public static WebResourceResponse onWebViewResponse(String sdkPackage, String url, WebResourceResponse response) {
        return response;
    }
}
