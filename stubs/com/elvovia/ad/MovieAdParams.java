/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the SDK's settings and services handed to each ad. Plain: shows no ad. */
package com.elvovia.ad;

import android.os.Looper;
import androidx.annotation.Nullable;
import com.elvovia.ad.internal.PlaybackController;
import com.elvovia.ad.internal.SdkConfig;
import com.elvovia.ad.internal.context.ContextHandle;
import com.elvovia.ad.internal.movie.MovieDataSource;
import com.elvovia.ad.internal.system.FiveLifecycleObserverManager;

public final class MovieAdParams {
    public final ContextFactory contextFactory = ContextHandle::new;
    public final SdkConfig config = new SdkConfig();
    public final PlaybackController playbackController = new PlaybackController();
    @Nullable public final Object imageParams = null;
    public final LooperProvider looperProvider = Looper::getMainLooper;
    @Nullable public final Object cacheSettings = null;
    public final MovieDataSource.DataSourceFactory playerSettings = new MovieDataSource.DataSourceFactory();
    public final ErrorLogger logger = new ErrorLogger();
    public final FiveLifecycleObserverManager layoutConfig = new FiveLifecycleObserverManager();
    public final Environment2 environment = new Environment2();
    public final CacheInvalidator cacheInvalidator = new CacheInvalidator(environment);

    public interface ContextFactory {
        ContextHandle create(String slotId, FiveAdFormat format, boolean autoClose);
    }

    public interface LooperProvider {
        @Nullable Looper getLooper();
    }
}
