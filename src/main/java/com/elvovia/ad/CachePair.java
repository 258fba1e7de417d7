/*
 * Immutable pair of a Listeners holder and one controller listener, usable as a swipe-dismiss
 * action listener.
 */
package com.elvovia.ad;

public final class CachePair implements SwipeDismissTouchListener.ActionListener {
    public final Listeners holder;
    public final Listeners.ControllerListener callback;

    public CachePair(Listeners holder, Listeners.ControllerListener callback) {
        this.holder = holder;
        this.callback = callback;
    }
}
