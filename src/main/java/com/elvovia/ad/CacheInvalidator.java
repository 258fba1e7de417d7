/*
 * Removes from the ad cache every ad that holds a given content, then deletes each removed ad's
 * stored response file. A first pass over a snapshot of the cache state, taken without the lock,
 * collects the ids of matching ads. Under the cache manager's lock, a new state is built without
 * those ads or their placement entries, swapped in and reported to the state observer. Media
 * config listeners are copied under the lock and called only after it is released.
 */
package com.elvovia.ad;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdContent;
import com.elvovia.ad.internal.ad.AdEntry;
import com.elvovia.ad.internal.ad.AdId;
import com.elvovia.ad.internal.cache.CacheState;
import com.elvovia.ad.internal.cache.MediaConfigListener;
import com.elvovia.ad.internal.CacheData;
import com.elvovia.ad.internal.media_config.MediaConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CacheInvalidator {
    @NonNull
    public final Environment2 cache;
    public CacheInvalidator(@NonNull Environment2 cache) {
        this.cache = cache;
    }

    public final void removeAd(AdContent adContent) {
        // 指定のAdContentを含むAdを全て除去する
        // ステップ1 - 除去対象のAdIdを列挙
        CacheState cacheState = this.cache.cacheManager.getCacheState();
        // Ids come from the unlocked snapshot; the break adds each ad at most once even if several
        // of its contents match.
        List<AdId> adIds = new ArrayList<>();
        List<Ad> discard = new ArrayList<>();

        for (Ad ad : cacheState.data.ads) {
            for (AdContent otherAdContent : ad.contents) {
                if (otherAdContent.equals(adContent)) {
                    adIds.add(ad.ccId);
                    break; // このAdを除去対象とする
                }
            }
        }

        // ステップ2 - 除去対象のAdIdが含まれる全てのAdを除去する
        {

            CacheData newData;
            CacheState oldCacheState, newCacheState;
            MediaConfig mediaConfig;
            ArrayList<MediaConfigListener> listeners;
            synchronized (cache.cacheManager.lock) {
                // step 1. 新しいCacheDataの生成
                oldCacheState = this.cache.cacheManager.cacheState;
                // Ads and placement map are copied so the old state's collections stay unchanged
                // for any holder of the old snapshot.
                List<Ad> newAds = new ArrayList<>(oldCacheState.data.ads);
                Map<AdId, AdContent> newPlacementMap =
                        new HashMap<>(oldCacheState.data.placementMap);
                // Discard is refilled from the state read under the lock, so ads gone since the
                // first pass are skipped and only ads removed here lose their files below.
                discard.clear();

                for (Ad ad : newAds) {
                    if (adIds.contains(ad.ccId)) {
                        discard.add(ad);
                    }
                }

                newAds.removeAll(discard);

                for (AdId adId : adIds) {
                    // Placement entries are keyed by the same ad ids, so each removed ad also
                    // loses its placement.
                    newPlacementMap.remove(adId);
                }

                // The entry map is not changed here, so the new state shares it with the old one.
                Map<String, List<AdEntry>> newV = oldCacheState.data.adEntryMap;
                newData = new CacheData(newAds, newPlacementMap, newV);

                // step 2. 新しいCacheStateの生成
                mediaConfig = oldCacheState.mediaConfig;
                newCacheState = new CacheState(newData, mediaConfig,
                        System.currentTimeMillis());
                this.cache.cacheManager.cacheState = newCacheState;

                // step 3. listeners
                this.cache.cacheManager.stateObserver.onCacheStateChanged(newCacheState);

                // step 4. copy listeners
                listeners = this.cache.cacheManager.mediaConfigListeners.toList();
            } // end of synchronized (cacheManager.lock)

            // step 5. notify listeners if MediaConfig changed and is not null
            if (oldCacheState.mediaConfig != mediaConfig && mediaConfig != null) {
                for (MediaConfigListener listener : listeners) {
                    listener.onMediaConfigUpdated(newCacheState);
                }
            }
        }

        // Files are deleted after the lock is released, one per discarded ad, named by its cache
        // key plus ".response.json".
        for (Ad ad : discard) {
            // この広告キャッシュに対応するキャッシュデータは削除対象とする。
            CacheFileStorage cache = (CacheFileStorage) this.cache.storage;
            cache.removeFile(ad.cacheKey + ".response.json");
        }
    }
}
