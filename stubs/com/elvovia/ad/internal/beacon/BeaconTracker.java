/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): tracks the playing time towards one beacon. Plain: shows no ad. */
package com.elvovia.ad.internal.beacon;

import com.elvovia.ad.internal.ad.CcId;
import com.elvovia.ad.internal.ad.beacon.AdBeacon;

public final class BeaconTracker {
    public final AdBeacon beacon;
    public final Listener listener;
    public final CreativeInfo creativeInfo;
    public boolean fired;
    public boolean measuring;
    public long accumulatedMs;
    public long lastPositionMs;

    public BeaconTracker(AdBeacon beacon, Listener listener, CreativeInfo creativeInfo) {
        this.beacon = beacon;
        this.listener = listener;
        this.creativeInfo = creativeInfo;
    }

    public interface Listener {
        void onBeaconFired(long positionMs, AdBeacon beacon);
    }

    public interface CreativeInfo {
        CcId getCcId();
    }
}
