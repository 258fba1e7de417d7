/*
 * Builds an ExoMoviePlayer whose media loading goes through the supplied MovieDataSource factory,
 * wrapped in a DefaultMediaSourceFactory, and whose failed loads are all handled by one shared
 * retry policy; playback state and callbacks come entirely from the parent class.
 */
package com.elvovia.ad.internal.movie;

import android.content.Context;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.ErrorLogger;
import com.elvovia.ad.internal.ad.AdInfo;
import com.elvovia.ad.internal.view.MovieViewHost;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public final class CachingExoMoviePlayer extends ExoMoviePlayer {

    // minimum retry count of 1000000, so failed loads are retried practically without limit.
    public static final DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy =
            new DefaultLoadErrorHandlingPolicy(1000000);

    public CachingExoMoviePlayer(
            @NonNull Context context,
            @NonNull MovieDataSource.DataSourceFactory dataSourceFactory,
            @NonNull TextureView textureView,
            @NonNull MovieViewHost movieView,
            @NonNull MoviePlayer.MovieCallback callback,
            @NonNull String uriString,
            @Nullable AdInfo adInfo,
            @NonNull ErrorLogger logger) {
        // The source factory is built before the parent constructor runs, because the parent hands
        // it straight to the ExoPlayer builder.
        super(context,
                new DefaultMediaSourceFactory(dataSourceFactory)
                        .setLoadErrorHandlingPolicy(CachingExoMoviePlayer.loadErrorHandlingPolicy),
                textureView,
                movieView,
                callback,
                uriString,
                adInfo,
                logger);
    }
}
