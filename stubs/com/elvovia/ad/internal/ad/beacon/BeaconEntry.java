/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): holds one beacon of an ad. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.beacon;

import androidx.annotation.Nullable;

public final class BeaconEntry {
    @Nullable public final Beacon beacon;

    public BeaconEntry(@Nullable Beacon beacon) {
        this.beacon = beacon;
    }
}
