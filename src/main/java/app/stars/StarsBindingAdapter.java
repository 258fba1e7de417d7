package app.stars;

import com.fenrevik.main.list.filter.CheckableLevelStars;

/**
 * Binding adapter of the filter dialog's level stars: the checked state of a level goes to its
 * CheckableLevelStars.
 */
public class StarsBindingAdapter {
    public static void setChecked(CheckableLevelStars view, boolean checked) {
        view.setChecked(checked);
    }
}
