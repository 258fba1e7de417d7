// Stand-in for Firebase Remote Config's fetch info (see FirebaseRemoteConfig).
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigInfo {
    int lastFetchStatus = FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET;

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }
}
