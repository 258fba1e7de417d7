// Stand-in for the AppLovin SDK's configuration handed to the init callback (see AppLovinSdk).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
