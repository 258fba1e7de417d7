/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the beacon trackers of one ad. Plain: shows no ad. */
package com.elvovia.ad.internal.beacon;

import java.util.ArrayList;
import java.util.List;

public final class BeaconTrackers {
    public final List<BeaconTracker> trackers = new ArrayList<>();
}
