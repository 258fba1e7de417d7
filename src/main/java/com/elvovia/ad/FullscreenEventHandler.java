/*
 * Translates custom layout events from a fullscreen ad into AdController actions. The event type
 * is mapped through ValueMapper, and the result selects a creative click, an ad click, a pause
 * toggle, a seek, a close or opening a link. Unmapped values do nothing, and the
 * play-in-fullscreen value is logged and then treated as an ad click.
 */
package com.elvovia.ad;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.ValueMapper;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutEvent;

public final class FullscreenEventHandler implements Listeners.ControllerListener {
    @NonNull public final AdController controller;

    public FullscreenEventHandler(@NonNull AdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCustomLayoutEvent(@NonNull CustomLayoutEvent event, final int curPos) {
        switch (ValueMapper.map(event.type)) {
            case 1: {
                CreativeView creativeView = controller.creativeView;
                if (creativeView != null) {
                    creativeView.handleClick();
                }
                break;
            }
            case 2:
                controller.click();
                break;
            case 3:
                controller.environment.logger.logMessage(
                        "PLAY_IN_FULLSCREEN feature is currently not supported (AdController).");
                // falls back to clicking the ad
                controller.click();
                break;
            case 4:
                controller.setPaused(! controller.isPaused());
                break;
            case 5: {
                CreativeView creativeView = controller.creativeView;
                // Seeks to the creative's full duration, or to 0 when no creative view exists.
                controller.seek(creativeView == null ? 0 : creativeView.getDuration(), true);
                break;
            }
            case 6:
                // Closes at the position the caller passed in, not at the creative's duration.
                controller.close(curPos);
                break;
            case 7:
                String url = event.url;
                // Events without a URL are dropped without opening anything.
                if (url == null) break;
                controller.openLink(url);
                break;
            default:
                break;
        }
    }
}
