/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the full-screen pause overlay. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.fullscreen;

public final class InfoOverlay {
    public final FullscreenAd firstContent;
    public final FullscreenAd secondContent;
    public final OverlaySize size;
    public final int anchor;

    public InfoOverlay(FullscreenAd firstContent, FullscreenAd secondContent, OverlaySize size, int anchor) {
        this.firstContent = firstContent;
        this.secondContent = secondContent;
        this.size = size;
        this.anchor = anchor;
    }
}
