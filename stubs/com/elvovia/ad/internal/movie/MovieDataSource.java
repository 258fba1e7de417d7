/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): where the movie player reads from. Plain: shows no ad. */
package com.elvovia.ad.internal.movie;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public final class MovieDataSource {
    /** Reads the movie over HTTP. */
    public static final class DataSourceFactory implements DataSource.Factory {
        @Override
        public DataSource createDataSource() {
            return new DefaultHttpDataSource.Factory().createDataSource();
        }
    }
}
