/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a cached file of ad content. Plain: shows no ad. */
package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.ad.AdContent;

public final class CacheEntry {
    public final AdContent content;

    public CacheEntry(AdContent content) {
        this.content = content;
    }
}
