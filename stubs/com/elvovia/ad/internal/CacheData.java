/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the ads held in the cache. Plain: shows no ad. */
package com.elvovia.ad.internal;

import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdContent;
import com.elvovia.ad.internal.ad.AdEntry;
import com.elvovia.ad.internal.ad.AdId;
import java.util.List;
import java.util.Map;

public final class CacheData {
    public final List<Ad> ads;
    public final Map<AdId, AdContent> placementMap;
    public final Map<String, List<AdEntry>> adEntryMap;

    public CacheData(List<Ad> ads, Map placementMap, Map adEntryMap) {
        this.ads = ads;
        this.placementMap = placementMap;
        this.adEntryMap = adEntryMap;
    }
}
