/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): tells the AdHandler that the movie paused. Plain: shows no ad. */
package com.elvovia.ad.internal;

public final class PauseTask implements Runnable {
    public final AdHandler adHandler;

    public PauseTask(AdHandler adHandler) {
        this.adHandler = adHandler;
    }

    @Override
    public void run() {
        adHandler.onPause();
    }
}
