/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): puts the movie's TextureView into the creative's container. Plain: shows no ad. */
package com.elvovia.ad.internal.view;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewGroup;
import com.elvovia.ad.internal.movie.MoviePlayer;

public final class MovieViewHost {
    public final MovieViewHostListener listener;
    public final TextureView textureView;

    public MovieViewHost(Context context, MovieViewHostListener listener, MoviePlayer.MovieCallback callback,
                         ViewSettings viewSettings, Object sdkContext, int sizing, TextureView textureView) {
        this.listener = listener;
        this.textureView = textureView;
        if (viewSettings instanceof ViewGroup) {
            ((ViewGroup) viewSettings).addView(textureView);
        }
    }

    public void onPlaying() {
    }

    public void onBufferingStart() {
    }

    public void onPaused() {
    }

    public void onEnded() {
    }

    public void onPausedBufferingEnd() {
    }

    public void onReady() {
    }

    public interface MovieViewHostListener {
        void onMovieEnterFullscreen(MoviePlayer moviePlayer);
        void onMovieExitFullscreen(MoviePlayer moviePlayer);
    }
}
