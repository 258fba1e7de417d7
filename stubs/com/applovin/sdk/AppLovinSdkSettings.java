// Stand-in for the AppLovin SDK's settings (see AppLovinSdk).
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    private boolean verboseLogging;
    private boolean muted;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
