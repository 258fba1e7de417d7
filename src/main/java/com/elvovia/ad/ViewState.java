package com.elvovia.ad;

import androidx.annotation.NonNull;

/**
 * Holds a creative view and an error that nothing in this class sets.
 */
public final class ViewState {

    public final Object lock = new Object();

    public final CreativeView creativeView;

    public AdError error;

    // The Listeners view the creative view is attached to (AdLayout.attachContent).
    public Listeners attachedListeners;

    public ViewState(@NonNull CreativeView creativeView) {
        this.creativeView = creativeView;
    }
}
