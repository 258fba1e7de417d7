package com.fenrevik.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner slot of a screen. No ad network is reached, so it stays empty. */
public class ApplovinMaxBanner extends FrameLayout {
    private boolean paused;

    public ApplovinMaxBanner(Context context) {
        super(context);
    }

    public ApplovinMaxBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplovinMaxBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        removeAllViews();
    }
}
