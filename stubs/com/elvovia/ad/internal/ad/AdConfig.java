/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): buffering settings of the movie player. Plain: shows no ad. */
package com.elvovia.ad.internal.ad;

public final class AdConfig {
    public int minBufferMs = 2500;
    public int maxBufferMs = 50000;
    public int bufferForPlaybackMs = 1000;
    public int bufferForPlaybackAfterRebufferMs = 2000;
    /** Passed on to ViewabilityUtils. */
    public Object viewabilityParams;

    public AdConfig() {
    }
}
