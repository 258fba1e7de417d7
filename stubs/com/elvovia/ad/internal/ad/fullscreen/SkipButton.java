/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a full-screen overlay button. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.fullscreen;

public final class SkipButton {
    public final FullscreenAd content;
    public final OverlaySize size;
    public final int anchor;

    public SkipButton(FullscreenAd content, OverlaySize size, int anchor) {
        this.content = content;
        this.size = size;
        this.anchor = anchor;
    }
}
