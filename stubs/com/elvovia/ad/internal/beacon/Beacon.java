/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a beacon waiting to be sent. Plain: shows no ad. */
package com.elvovia.ad.internal.beacon;

public final class Beacon {
    public final String url;
    public boolean pending;

    public Beacon(String url) {
        this.url = url;
        this.pending = true;
    }
}
