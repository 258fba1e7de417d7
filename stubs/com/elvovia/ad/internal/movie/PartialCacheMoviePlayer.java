/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a player that plays a partly cached movie; like the streaming stand-in, it plays nothing. Plain: shows no ad. */
package com.elvovia.ad.internal.movie;

import android.view.TextureView;
import com.elvovia.ad.ErrorLogger;
import com.elvovia.ad.internal.cache.CacheEntry;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.view.MovieViewHost;

public final class PartialCacheMoviePlayer extends StreamingMoviePlayer {
    public PartialCacheMoviePlayer(MovieCallback callback, CacheEntry cacheEntry, AdContext adContext, Object cacheSettings, MovieViewHost host, TextureView textureView, android.os.Looper looper, ErrorLogger logger) {
        super(callback, cacheEntry, host, textureView, logger);
    }
}
