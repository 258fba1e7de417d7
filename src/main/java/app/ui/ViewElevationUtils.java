package app.ui;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Binding adapter that sets a view's elevation (the puzzle list's pager while the recent tab shows
 * its empty view).
 */
public class ViewElevationUtils {
    public static void setElevation(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
