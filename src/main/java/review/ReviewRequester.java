package review;

import android.app.Activity;
import android.content.Context;

import app.util.PreferenceStore;
import app.util.ToastUtils;

/**
 * Asks the user for a store review: opens the app's store page.
 */
public class ReviewRequester {
    private static final String PREF_REQUESTED = "review_requested";
    private static ReviewRequester instance;
    private final Context context;

    private ReviewRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReviewRequester getInstance(Context context) {
        if (instance == null) instance = new ReviewRequester(context);
        return instance;
    }

    /** The prize tab's form, asked after an apply. */
    public static ReviewRequester create(Context context) {
        return getInstance(context);
    }

    /** Whether the store page was already opened once. */
    public boolean isFinished() {
        return PreferenceStore.getPuzzleStore(context).getBoolean(PREF_REQUESTED, false);
    }

    public void launch(Activity activity) {
        requestReview(activity);
    }

    /** The puzzle screen's form: the flag is accepted for the caller's sake and changes nothing here. */
    public static ReviewRequester create(Context context, boolean afterPuzzle) {
        return getInstance(context);
    }

    public void request(Activity activity) {
        requestReview(activity);
    }

    public void requestReview(Activity activity) {
        PreferenceStore.getPuzzleStore(context).putBoolean(PREF_REQUESTED, true);
        ToastUtils.openAppPage(activity, activity.getPackageName());
    }
}
