/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): tells the AdHandler that the movie played to its end. Plain: shows no ad. */
package com.elvovia.ad.internal;

public final class CompleteTask implements Runnable {
    public final AdHandler adHandler;

    public CompleteTask(AdHandler adHandler) {
        this.adHandler = adHandler;
    }

    @Override
    public void run() {
        adHandler.onViewThrough();
    }
}
