/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the listener an app hands to RewardedAd and CustomLayoutAd; callbacks run on handler (the main thread). Plain: shows no ad. */
package com.elvovia.ad.internal;

import android.os.Handler;
import android.os.Looper;

public class AdHandler {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void onLoad() {}
    public void onError(ErrorCode errorCode) {}
    public void onImpression() {}
    public void onPlay() {}
    public void onPause() {}
    public void onResume() {}
    public void onViewThrough() {}
    public void onReward() {}
    public void onEnterFullscreen() {}
    public void onExitFullscreen() {}
    public void onClick() {}
    public void onClose() {}
}
