/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a tracking beacon definition. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.beacon;

public final class AdBeacon {
    public final int eventType;
    public final int measureType;
    public final long thresholdMs;

    public AdBeacon(int eventType, int measureType, long thresholdMs) {
        this.eventType = eventType;
        this.measureType = measureType;
        this.thresholdMs = thresholdMs;
    }
}
