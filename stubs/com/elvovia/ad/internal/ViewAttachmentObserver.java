/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): whether a creative view is attached and its activity active. Plain: shows no ad. */
package com.elvovia.ad.internal;

public final class ViewAttachmentObserver {
    public final Listener listener;
    public boolean attached;
    public boolean active = true;

    public ViewAttachmentObserver(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
    }
}
