package app.ui;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Sets a view's elevation from a binding (the puzzle list pager rises above its background while
 * the list is shown).
 */
public class ViewElevationUtils {
    public static void setElevation(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
