/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): tells the AdHandler that a click opened its link. Plain: shows no ad. */
package com.elvovia.ad.internal;

public final class UpdateTask implements Runnable {
    public final AdHandler adHandler;

    public UpdateTask(AdHandler adHandler) {
        this.adHandler = adHandler;
    }

    @Override
    public void run() {
        adHandler.onClick();
    }
}
