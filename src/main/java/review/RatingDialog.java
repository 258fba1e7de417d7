package review;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.fenrevik.R;

import app.util.PreferenceStore;

/**
 * Asks whether the user enjoys the game; yes leads to the store review.
 */
public class RatingDialog {
    private final AlertDialog.Builder builder;

    public RatingDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity)
                .setMessage(R.string.rating_message)
                .setNegativeButton(R.string.e1, null)
                .setPositiveButton(R.string.rating_yes,
                        (dialog, which) -> ReviewRequester.getInstance(activity).requestReview(activity));
    }

    /** Asks once: true when the question is shown now, false when it was asked before. */
    public static boolean showIfNeeded(Activity activity) {
        PreferenceStore store = PreferenceStore.getPuzzleStore(activity);
        if (store.getBoolean("rating_asked", false)) {
            return false;
        }
        store.putBoolean("rating_asked", true);
        new RatingDialog(activity).show(activity);
        return true;
    }

    public void show(Activity activity) {
        builder.show();
    }
}
