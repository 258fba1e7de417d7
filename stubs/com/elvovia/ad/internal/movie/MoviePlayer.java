/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a movie player. Plain: shows no ad. */
package com.elvovia.ad.internal.movie;

import com.elvovia.ad.internal.AdException;

public interface MoviePlayer {
    void prepare();
    void start();
    void pause();
    void replay();
    int getPosition();
    void setSoundEnabled(boolean soundEnabled);
    void onVideoReady();

    default void setActive(boolean active) {
    }

    default void release() {
    }

    interface MovieCallback {
        void onMovieReady();
        void onMovieError(AdException e);
        void onMoviePaused(MoviePlayer player);
        void onMovieEnded();

        default void onBufferingStart(MoviePlayer player) {
        }

        default void onBufferingEnd(MoviePlayer player) {
        }
    }
}
