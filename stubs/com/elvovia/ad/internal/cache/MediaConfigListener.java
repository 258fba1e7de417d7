/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): told when the media config changes. Plain: shows no ad. */
package com.elvovia.ad.internal.cache;

public interface MediaConfigListener {
    void onMediaConfigUpdated(CacheState cacheState);
}
