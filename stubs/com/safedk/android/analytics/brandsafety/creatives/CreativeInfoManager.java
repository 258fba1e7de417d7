// Stand-in for SafeDK's creative hooks on ad web views (see safedk Logger): responses pass through unchanged.
package com.safedk.android.analytics.brandsafety.creatives;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public final class CreativeInfoManager {
    private CreativeInfoManager() {
    }

    public static void onResourceLoaded(String sdkPackage, WebView view, String url) {
    }

    public static void onWebViewPageFinished(String sdkPackage, WebView view, String url) {
    }

    public static WebResourceResponse onWebViewResponseWithHeaders(String sdkPackage, WebView view,
            WebResourceRequest request, WebResourceResponse response) {
        return response;
    }

    public static WebResourceResponse onWebViewResponse(String sdkPackage, String url, WebResourceResponse response) {
        return response;
    }
}
