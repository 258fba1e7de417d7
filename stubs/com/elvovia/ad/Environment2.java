/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the SDK's shared services: ad cache, file storage, logger, beacon urls. Plain: shows no ad. */
package com.elvovia.ad;

import com.elvovia.ad.internal.CacheData;
import com.elvovia.ad.internal.beacon.Beacon;
import com.elvovia.ad.internal.cache.CacheState;
import com.elvovia.ad.internal.cache.MediaConfigListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Environment2 {
    public final CacheManager cacheManager = new CacheManager();
    public final CacheFileStorage storage = new CacheFileStorage(new File(System.getProperty("java.io.tmpdir"), "elvovia-cache"));
    public final ErrorLogger logger = new ErrorLogger();
    public final UrlBuilder urlBuilder = new UrlBuilder();

    public static final class CacheManager {
        public final Object lock = new Object();
        public CacheState cacheState = new CacheState(new CacheData(new ArrayList<>(), new HashMap<>(), new HashMap<>()), null, 0L);
        public StateObserver stateObserver = state -> { };
        public final ListenerList mediaConfigListeners = new ListenerList();

        public CacheState getCacheState() {
            synchronized (lock) {
                return cacheState;
            }
        }
    }

    public interface StateObserver {
        void onCacheStateChanged(CacheState state);
    }

    public static final class ListenerList {
        public final List<MediaConfigListener> listeners = new ArrayList<>();

        public synchronized ArrayList<MediaConfigListener> toList() {
            return new ArrayList<>(listeners);
        }
    }

    public static final class UrlBuilder {
        public String build(Beacon beacon) {
            return beacon.url;
        }
    }
}
