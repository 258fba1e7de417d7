/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): beacons fired on player events. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.beacon;

public enum BeaconType {
    PAUSE,
    RESUME,
    VT_100
}
