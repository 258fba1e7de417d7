// Stand-in for the Mintegral SDK (not served on Maven Central): its database; the play-cap table is kept in memory.
package com.mbridge.msdk.foundation.db;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class DatabaseManager {
    private static DatabaseManager instance;
    final Map<String, Integer> playCaps = new HashMap<>();

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }
}
