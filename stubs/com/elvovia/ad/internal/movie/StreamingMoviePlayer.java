/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a player that streams the movie; it plays nothing. Plain: shows no ad. */
package com.elvovia.ad.internal.movie;

import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import com.elvovia.ad.ErrorLogger;
import com.elvovia.ad.internal.cache.CacheEntry;
import com.elvovia.ad.internal.view.MovieViewHost;

public class StreamingMoviePlayer implements MoviePlayer {
    public final MovieCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public StreamingMoviePlayer(MovieCallback callback, CacheEntry cacheEntry, MovieViewHost host, TextureView textureView, ErrorLogger logger) {
        this.callback = callback;
    }

    /** There is no movie: it is ready at once and ends as soon as it starts. */
    @Override
    public void prepare() {
        handler.post(callback::onMovieReady);
    }

    @Override
    public void start() {
        handler.post(callback::onMovieEnded);
    }

    @Override
    public void pause() {
        callback.onMoviePaused(this);
    }

    @Override
    public void replay() {
        prepare();
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setSoundEnabled(boolean soundEnabled) {
    }

    @Override
    public void onVideoReady() {
    }
}
