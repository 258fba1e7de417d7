// Stand-in for the Adjust SDK's config (see Adjust).
package com.adjust.sdk;

import android.content.Context;

/**
 * Only stores values: the context is ignored and no setting here affects anything.
 */
public final class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final String appToken;
    private final String environment;
    private LogLevel logLevel = LogLevel.INFO;
    private boolean eventBufferingEnabled;
    private double delayStart;
    private String externalDeviceId;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setEventBufferingEnabled(Boolean enabled) {
        eventBufferingEnabled = enabled;
    }

    public void setDelayStart(double seconds) {
        delayStart = seconds;
    }

    public void setExternalDeviceId(String id) {
        externalDeviceId = id;
    }
}
