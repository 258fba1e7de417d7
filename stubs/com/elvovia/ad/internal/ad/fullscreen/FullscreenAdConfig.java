/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the full-screen settings of a format. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.fullscreen;

import com.elvovia.ad.internal.ad.AdContent;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayout;

public final class FullscreenAdConfig {
    public final int adType;
    public final Boolean swipeDismissEnabled;
    public final Boolean dismissOnClick;
    public final CloseButton closeButton;
    public final SkipButton skipButton;
    public final AdContent portraitAd;
    public final AdContent landscapeAd;
    public final CustomLayout defaultLayout;
    public final CustomLayout landscapeLayout;

    public FullscreenAdConfig(int adType, Boolean swipeDismissEnabled, Boolean dismissOnClick, CloseButton closeButton, SkipButton skipButton, AdContent portraitAd, AdContent landscapeAd, CustomLayout defaultLayout, CustomLayout landscapeLayout) {
        this.adType = adType;
        this.swipeDismissEnabled = swipeDismissEnabled;
        this.dismissOnClick = dismissOnClick;
        this.closeButton = closeButton;
        this.skipButton = skipButton;
        this.portraitAd = portraitAd;
        this.landscapeAd = landscapeAd;
        this.defaultLayout = defaultLayout;
        this.landscapeLayout = landscapeLayout;
    }
}
