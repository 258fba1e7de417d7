/*
 * Routes a WebView's page events through CreativeInfoManager and turns three fixed macro URLs into
 * ad-controller actions. Resource loads, page finishes and intercepted requests are passed to
 * CreativeInfoManager under the package tag, together with the superclass's default response, and
 * whatever it returns is used. Navigation to the click, close and choice macro URLs is consumed
 * here and sent to the AdController that the Host listener must be. Any other URL is left for the
 * WebView to load.
 */
package com.elvovia.ad;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.elvovia.ad.internal.AdException;
import com.elvovia.ad.internal.ErrorCode;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

public final class AdWebViewClient extends WebViewClient {
    /**
     * Must be an AdController at runtime, because the macro handlers cast it; a failed cast ends
     * up in the outer catch.
     */
    @NonNull public final Bridge.Host listener;

    public AdWebViewClient(@NonNull Bridge.Host listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        CreativeInfoManager.onResourceLoaded("com.elvovia.ad", view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        CreativeInfoManager.onWebViewPageFinished("com.elvovia.ad", view, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // This overload exists only from API 21; the String overload below covers earlier
        // releases.
        return CreativeInfoManager.onWebViewResponseWithHeaders("com.elvovia.ad", webView, webResourceRequest, super.shouldInterceptRequest(webView, webResourceRequest));
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return CreativeInfoManager.onWebViewResponse("com.elvovia.ad", url, super.shouldInterceptRequest(webView, url));
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            // The URL must match exactly, so a click URL with a query string or fragment falls
            // through every check and returns false.
            if (url.equals("https://macro.fivecdm.com/click")) {
                ((AdController)listener).click();
                return true;
            }
            if (url.equals("https://macro.fivecdm.com/closeDeprecated")) {
                AdController controller = (AdController)listener;
                CreativeView cv = controller.creativeView;
                // Closes at the creative's full duration, or at 0 when no creative view exists
                // yet.
                controller.close(cv == null ? 0 : cv.getDuration());
                return true;
            }
            if (url.startsWith("https://macro.fivecdm.com/choice")) {
                int choiceId = -1;
                try {
                    // The text after the choice prefix must be a bare integer, so ".../choice3"
                    // gives 3; anything else, including an empty suffix, throws.
                    choiceId = Integer.parseInt(
                            url.replace("https://macro.fivecdm.com/choice", ""));
                } catch (Throwable e) {
                    AdController controller = (AdController)listener;
                    CreativeView cv = controller.creativeView;
                    int curPos = (cv == null ? 0 : cv.getDuration());
                    // The parse failure is reported at the creative's duration, and selectChoice
                    // below still runs with -1.
                    controller.reportError(
                            new AdException(ErrorCode.HTML_CONTENT_ERROR, null, e, null), curPos);
                }
                ((AdController)listener).selectChoice(choiceId);
                return true;
            }
            return false;
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return true;
        }
    }
}
