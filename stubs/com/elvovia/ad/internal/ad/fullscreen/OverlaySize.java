/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): an overlay's size relative to the display width. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.fullscreen;

public final class OverlaySize {
    public final double portraitWidthRatio;
    public final double portraitAspectRatio;
    public final double landscapeWidthRatio;
    public final double landscapeAspectRatio;

    public OverlaySize(double portraitWidthRatio, double portraitAspectRatio, double landscapeWidthRatio, double landscapeAspectRatio) {
        this.portraitWidthRatio = portraitWidthRatio;
        this.portraitAspectRatio = portraitAspectRatio;
        this.landscapeWidthRatio = landscapeWidthRatio;
        this.landscapeAspectRatio = landscapeAspectRatio;
    }
}
