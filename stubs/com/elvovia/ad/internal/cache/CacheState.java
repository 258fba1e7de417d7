/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a snapshot of the ad cache. Plain: shows no ad. */
package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.CacheData;
import com.elvovia.ad.internal.media_config.MediaConfig;

public final class CacheState {
    public final CacheData data;
    public final MediaConfig mediaConfig;
    public final long timestampMs;

    public CacheState(CacheData data, MediaConfig mediaConfig, long timestampMs) {
        this.data = data;
        this.mediaConfig = mediaConfig;
        this.timestampMs = timestampMs;
    }
}
