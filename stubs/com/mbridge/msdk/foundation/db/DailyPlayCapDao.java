// Stand-in for the Mintegral SDK (not served on Maven Central): the daily play counts of reward caps.
package com.mbridge.msdk.foundation.db;

public final class DailyPlayCapDao {
    private final DatabaseManager database;

    private DailyPlayCapDao(DatabaseManager database) {
        this.database = database;
    }

    public static DailyPlayCapDao getInstance(DatabaseManager database) {
        return database == null ? null : new DailyPlayCapDao(database);
    }

    /** Counts one more play under capId. */
    public void updatePlayCap(String capId) {
        synchronized (database.playCaps) {
            database.playCaps.merge(capId, 1, Integer::sum);
        }
    }

    public int getPlayCap(String capId) {
        synchronized (database.playCaps) {
            return database.playCaps.getOrDefault(capId, 0);
        }
    }
}
