/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a request for an ad's extra content; nothing extra is cached here. Plain: shows no ad. */
package com.elvovia.ad.internal.http.auxcache;

import com.elvovia.ad.internal.context.AdContext;

public final class AuxCacheRequest implements Runnable {
    public final AuxCacheManager manager;
    public final AdContext adContext;

    public AuxCacheRequest(AuxCacheManager manager, AdContext adContext) {
        this.manager = manager;
        this.adContext = adContext;
    }

    @Override
    public void run() {
    }
}
