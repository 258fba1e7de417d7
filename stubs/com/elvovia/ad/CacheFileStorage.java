/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the files of the ad cache. Plain: shows no ad. */
package com.elvovia.ad;

import java.io.File;

public final class CacheFileStorage {
    public final File directory;

    public CacheFileStorage(File directory) {
        this.directory = directory;
    }

    public boolean removeFile(String name) {
        return new File(directory, name).delete();
    }
}
