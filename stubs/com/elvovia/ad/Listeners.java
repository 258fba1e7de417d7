/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the view of a custom layout; it holds the creative view and finds the layout component under a tap. Plain: shows no ad. */
package com.elvovia.ad;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.SizeAware;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayout;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutEvent;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutSize;
import com.elvovia.ad.internal.ad.custom_layout.LayoutKey;
import com.elvovia.ad.internal.context.AdContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Listeners extends FrameLayout implements SizeAware {
    @NonNull public final Context context;
    @NonNull public final MovieAdParams params;
    /** The loaded ad's layout; null until an ad is loaded. */
    @Nullable public CustomLayoutSize layout;
    @Nullable public CustomLayout customLayout;
    public final Map<LayoutKey, View> layoutViews = new HashMap<>();
    @Nullable public CreativeView creativeView;
    @Nullable public AdContext adContext;
    @Nullable public Bridge.Host host;
    @Nullable public SwipeTouchListener.SwipeListener swipeListener;
    public int progressMs;
    public int durationMs;

    public Listeners(@NonNull Context context, @NonNull MovieAdParams params) {
        super(context);
        this.context = context;
        this.params = params;
    }

    /** Fits the custom layout into widthPx x heightPx, centred, keeping its aspect ratio. */
    @Override
    public void setSize(int widthPx, int heightPx) {
        if (customLayout == null || customLayout.width <= 0 || customLayout.height <= 0) {
            setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx, Gravity.CENTER));
        } else if ((long) customLayout.height * widthPx < (long) customLayout.width * heightPx) {
            setLayoutParams(new FrameLayout.LayoutParams(widthPx, customLayout.height * widthPx / customLayout.width, Gravity.CENTER));
        } else {
            setLayoutParams(new FrameLayout.LayoutParams(customLayout.width * heightPx / customLayout.height, heightPx, Gravity.CENTER));
        }
    }

    /** Fits the creative's content size into widthPx x heightPx, centred. */
    public void layoutCreative(@NonNull Point contentSize, int widthPx, int heightPx) {
        if (creativeView == null || contentSize.x <= 0 || contentSize.y <= 0) {
            return;
        }
        int w = widthPx;
        int h = (int) ((long) contentSize.y * widthPx / contentSize.x);
        if (h > heightPx) {
            h = heightPx;
            w = (int) ((long) contentSize.x * heightPx / contentSize.y);
        }
        creativeView.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
    }

    /** The event of the first component under (x, y), in this view's pixels; null where there is none. */
    @Nullable
    public CustomLayoutEvent findEventAt(int position, List<CustomLayoutSize.Component> components, float x, float y) {
        if (layout == null || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        float lx = x * layout.width / getWidth();
        float ly = y * layout.height / getHeight();
        for (CustomLayoutSize.Component c : components) {
            if (lx >= c.left && lx < c.right && ly >= c.top && ly < c.bottom) {
                return c.event;
            }
        }
        return null;
    }

    public void updateProgress(int positionMs, int durationMs) {
        this.progressMs = positionMs;
        this.durationMs = durationMs;
    }

    public void updateLayout(int positionMs, int widthPx, int heightPx) {
        updateProgress(positionMs, durationMs);
        if (creativeView != null) {
            layoutCreative(creativeView.getContentSize(), widthPx, heightPx);
        }
    }

    public interface ControllerListener {
        void onCustomLayoutEvent(@NonNull CustomLayoutEvent event, int position);
    }
}
