/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a loaded ad with what showing it needs. Plain: shows no ad. */
package com.elvovia.ad.internal.context;

import androidx.annotation.Nullable;
import com.elvovia.ad.MovieAdParams;
import com.elvovia.ad.internal.SdkConfig;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdConfig;
import com.elvovia.ad.internal.ad.AdContent;
import com.elvovia.ad.internal.cache.AdCache;
import com.elvovia.ad.internal.cache.CacheEntry;
import com.elvovia.ad.internal.omid.OmidSession;
import java.util.HashMap;
import java.util.Map;

public final class AdContext {
    public final Ad ad;
    public final AdCache adCache = new AdCache();
    public final AdConfig adConfig = new AdConfig();
    public final SdkConfig sdkConfig;
    public final Cache cache = new Cache();
    public final MovieAdParams sdkContext;
    public final PlayerMode playerMode;
    @Nullable public OmidSession omidSession;

    public AdContext(Ad ad, MovieAdParams sdkContext, PlayerMode playerMode) {
        this.ad = ad;
        this.sdkContext = sdkContext;
        this.sdkConfig = sdkContext.config;
        this.playerMode = playerMode;
    }

    /** How the movie is played; MovieAdView switches on the ordinal. */
    public enum PlayerMode {
        NONE,
        STREAMING,
        PARTIAL_CACHE,
        EXOPLAYER,
        MODE_4,
        MODE_5
    }

    public static final class Cache {
        public final Map<AdContent, CacheEntry> entries = new HashMap<>();
    }
}
