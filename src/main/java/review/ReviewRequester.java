package review;

import android.app.Activity;
import android.content.Context;

import app.util.ToastUtils;

/**
 * Asks the user for a store review: opens the app's store page.
 */
public class ReviewRequester {
    private static ReviewRequester instance;

    public static synchronized ReviewRequester getInstance(Context context) {
        if (instance == null) instance = new ReviewRequester();
        return instance;
    }

    public void requestReview(Activity activity) {
        ToastUtils.openAppPage(activity, activity.getPackageName());
    }
}
