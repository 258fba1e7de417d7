/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): sends a tap on a custom layout to its controller as the tapped component's event. Plain: shows no ad. */
package com.elvovia.ad;

import android.view.GestureDetector;
import android.view.MotionEvent;
import androidx.annotation.Nullable;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutEvent;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    public final Listeners listeners;
    @Nullable public final Listeners.ControllerListener controllerListener;

    public GestureHandler(Listeners listeners, @Nullable Listeners.ControllerListener controllerListener) {
        this.listeners = listeners;
        this.controllerListener = controllerListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        CreativeView creativeView = listeners.creativeView;
        if (listeners.layout == null || controllerListener == null) {
            return false;
        }
        int position = creativeView == null ? 0 : creativeView.getDuration();
        CustomLayoutEvent event = listeners.findEventAt(position, listeners.layout.components, e.getX(), e.getY());
        if (event == null) {
            return false;
        }
        controllerListener.onCustomLayoutEvent(event, position);
        return true;
    }
}
