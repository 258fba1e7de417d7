/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): an image creative. Plain: shows no ad, an empty ImageView. */
package com.elvovia.ad;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.context.AdContext;

public final class ImageAdView extends CreativeView {
    public final ImageView imageView;

    public ImageAdView(@NonNull Context context, @NonNull AdContext adContext, @Nullable Object imageParams,
                       @NonNull AdController controller) {
        super(context, adContext, adContext.sdkContext.layoutConfig, controller);
        imageView = new ImageView(context);
        adContainer.addView(imageView);
    }

    @Override public void setActive(boolean active) {}
    @Override public void start() {}
    @Override public void stop() {}
    @Override public void refresh() {}
    @Override public void release() {}
    @Override public int getDuration() { return 0; }
    @Override public int getPosition() { return 0; }
    @Override public boolean isReady() { return true; }
    @Override public boolean isPlaying() { return false; }
    @Override public boolean isPaused() { return false; }
}
