package tracking;

import android.content.Context;

import app.util.AnalyticsLogger;

/**
 * Logs the lottery outcomes to analytics.
 */
public class RewardTracker {
    private RewardTracker() {
    }

    public static void trackWin(Context context, String prizeId) {
        AnalyticsLogger.logEventParam(context, "Lottery_Win", "PrizeID", prizeId);
    }

    public static void trackLose(Context context, String prizeId) {
        AnalyticsLogger.logEventParam(context, "Lottery_Lose", "PrizeID", prizeId);
    }
}
