package review;

import android.app.Activity;

/**
 * The rating question, opened in one call.
 */
public class RatingPrompt {
    private RatingPrompt() {
    }

    public static void show(Activity activity) {
        new RatingDialog(activity).show(activity);
    }
}
