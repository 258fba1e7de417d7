/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a beacon url of an ad. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.beacon;

public final class Beacon {
    public final String url;

    public Beacon(String url) {
        this.url = url;
    }
}
