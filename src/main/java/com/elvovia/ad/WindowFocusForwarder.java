/*
 * Forwards window focus changes to a creative view as visibility changes, so losing focus is
 * handled like becoming hidden.
 */
package com.elvovia.ad;

import android.view.ViewTreeObserver;

public final class WindowFocusForwarder implements ViewTreeObserver.OnWindowFocusChangeListener {

    public final CreativeView creativeView;

    public WindowFocusForwarder(CreativeView creativeView) {
        this.creativeView = creativeView;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        this.creativeView.setVisible(hasFocus);
    }
}
