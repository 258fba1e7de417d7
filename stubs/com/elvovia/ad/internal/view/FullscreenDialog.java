/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the full-screen dialog an ad is shown in. Plain: shows no ad. */
package com.elvovia.ad.internal.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class FullscreenDialog {
    public final Dialog baseDialog;
    public final SizeListener sizeListener;

    public FullscreenDialog(Activity activity, SizeListener sizeListener, FrameLayout container, int backgroundColor) {
        this.sizeListener = sizeListener;
        this.baseDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.baseDialog.setContentView(container, new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The dialog covers the whole screen, so there are no insets. */
    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }

    public interface SizeListener {
        void resizeViews(int width, int height);
    }

    public static final class Insets {
        public final int left, top, right, bottom;

        public Insets(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
