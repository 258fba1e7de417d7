/*
 * Builds the next cache snapshot from copies, so the old CacheData's list and map are only read;
 * the one outside object it changes is expiredAds. Ads whose CcId is listed as expired are
 * removed, the additional ads and map entries are merged in, and any map entry whose key matches
 * no remaining ad is pruned. The result carries this object's metadata and media config and is
 * stamped with the current wall-clock time.
 */
package com.elvovia.ad;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.CacheData;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.CcId;
import com.elvovia.ad.internal.cache.CacheState;
import com.elvovia.ad.internal.media_config.MediaConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Computes a new CacheState from the old one by dropping expired ads and adding new ones.
public final class CacheRefresher {
    @NonNull public final Environment2 environment;

    /**
     * Output list: refresh clears it and refills it with the ads it removed, so its contents only
     * mean something after a call.
     */
    @NonNull public final List<Ad> expiredAds;
    @NonNull public final List<CcId> expiredIds;
    @NonNull public final List<Ad> additionalAds;
    @NonNull public final Map additionalAdMap;
    @NonNull public final Map metadata;

    @NonNull public final MediaConfig mediaConfig;

    public CacheRefresher(
            @NonNull Environment2 environment,
            @NonNull ArrayList<Ad> expiredAds,
            @NonNull ArrayList<CcId> expiredIds,
            @NonNull List<Ad> additionalAds,
            @NonNull HashMap additionalAdMap,
            @NonNull HashMap metadata,
            @NonNull MediaConfig mediaConfig) {
        this.environment = environment;
        this.expiredAds = expiredAds;
        this.expiredIds = expiredIds;
        this.additionalAds = additionalAds;
        this.additionalAdMap = additionalAdMap;
        this.metadata = metadata;
        this.mediaConfig = mediaConfig;
    }

    @NonNull
    public final CacheState refresh(@NonNull CacheState cacheState) {
        CacheData cacheData = cacheState.data;

        // Copy the list and the map, we need them to be mutable.
        ArrayList<Ad> newAds = new ArrayList<>(cacheData.ads);
        HashMap newAdMap = new HashMap(cacheData.placementMap);

        // Expired ads are collected from the old list only. Additional ads are appended after
        // removal, so one whose CcId is listed as expired is still kept.
        expiredAds.clear();
        for (Ad c : newAds) {
            if (expiredIds.contains(c.ccId)) {
                expiredAds.add(c);
            }
        }
        newAds.removeAll(expiredAds);

        // add the new creatives.
        newAds.addAll(additionalAds);
        newAdMap.putAll(additionalAdMap);

        // remove inactive entries in the adMap
        HashSet<CcId> ccIds = new HashSet<>();
        for (Ad c : newAds) {
            ccIds.add(c.ccId);
        }
        ArrayList<CcId> toRemove = new ArrayList<>();
        // Keys are gathered first and removed in a second loop, because removing from a HashMap
        // while iterating its key set would throw ConcurrentModificationException. Example: old
        // ads A and B, expired B, additional C, and map keys A, B, C give ads A, C and map keys A,
        // C.
        for (CcId ccId : (Set<CcId>) newAdMap.keySet()) {
            if (! ccIds.contains(ccId)) {
                toRemove.add(ccId);
            }
        }
        for (CcId ccId: toRemove) {
            newAdMap.remove(ccId);
        }

        // The old metadata is not carried over; it is replaced by the map given to the
        // constructor.
        CacheData newCacheData = new CacheData(newAds, newAdMap, metadata);
        long now = System.currentTimeMillis();
        return new CacheState(newCacheData, mediaConfig, now);
    }
}
