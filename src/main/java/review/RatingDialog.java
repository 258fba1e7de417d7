package review;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.fenrevik.R;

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

    public void show(Activity activity) {
        builder.show();
    }
}
