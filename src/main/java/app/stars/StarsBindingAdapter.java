package app.stars;

import com.fenrevik.main.list.filter.CheckableLevelStars;

/**
 * Checks or unchecks the level stars that the filter dialog shows beside each level check box.
 */
public class StarsBindingAdapter {
    public static void setChecked(CheckableLevelStars view, boolean checked) {
        view.setChecked(checked);
    }
}
