package com.fenrevik.ad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

/**
 * A rewarded ad for one placement, with its reward limit. No ad network is reached and no ad is
 * drawn: a load succeeds, and a show reports the ad shown, then the reward, then closed, on the
 * main thread (events in RewardedAdListener); the next ad then loads.
 *
 * <p>Limit: each placement grants at most LIMIT_POINTS rewards per period. The period starts with
 * the first reward after a reset and lasts RESET_PERIOD_MILLIS; the counts are stored per
 * placement, so they hold across screens and restarts. While no limit point remains, play() does
 * nothing and returns NOT_PLAYABLE.
 */
public class RewardedAdController {
    static final int LIMIT_POINTS = 5;
    static final long RESET_PERIOD_MILLIS = 60L * 60L * 1000L;
    private static final String PREFS = "rewarded_ad_limit";

    private final String userId;
    private final String placement;
    private final String adUnitId;
    private final RewardedAdListener listener;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean loading;
    private boolean waitingToShow;
    private boolean showing;
    private boolean destroyed;

    public RewardedAdController(Activity activity, String userId, String placement, String adUnitId,
            RewardedAdListener listener) {
        this.userId = userId;
        this.placement = placement;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.prefs = activity.getApplicationContext().getSharedPreferences(PREFS, 0);
        load();
    }

    /** A controller whose only job is the reward: onRewarded runs when the reward is earned. */
    public RewardedAdController(Activity activity, String userId, String placement, String adUnitId,
            Runnable onRewarded) {
        this(activity, userId, placement, adUnitId, new RewardedAdListener() {
            @Override
            public void onRewardEarned(String rewardPlacement, int rewardPoints) {
                onRewarded.run();
            }
        });
    }

    /** Points (hints for hint_medal, one extension for moves_limit) that one watched ad grants. */
    public int getRewardPoints() {
        if (placement.equals("hint_medal") || placement.equals("moves_limit")) {
            return 1;
        }
        return 10;
    }

    public int getRewardPoint() {
        return getRewardPoints();
    }

    public AdAvailability play() {
        if (destroyed || showing || isLimitExceeded()) {
            return AdAvailability.NOT_PLAYABLE;
        }
        if (loaded) {
            showAd();
            return AdAvailability.PLAYABLE;
        }
        waitingToShow = true;
        load();
        return AdAvailability.PLAYABLE_AFTER_LOADING;
    }

    public AdAvailability play(boolean dark) {
        return play();
    }

    public AdAvailability playWithConfirm(boolean dark) {
        return play();
    }

    public AdAvailability show() {
        return play();
    }

    public AdAvailability getAvailability() {
        if (destroyed || isLimitExceeded()) {
            return AdAvailability.NOT_PLAYABLE;
        }
        return loaded ? AdAvailability.PLAYABLE : AdAvailability.PLAYABLE_AFTER_LOADING;
    }

    /** Stops a play() that waits for the ad to load from showing it. */
    public void cancelWait() {
        waitingToShow = false;
    }

    public void cancelLoading() {
        cancelWait();
    }

    public boolean isLimitExceeded() {
        return getRemainingLimitPoint() <= 0;
    }

    public int getRemainingLimitPoint() {
        expireIfDue();
        return Math.max(0, LIMIT_POINTS - prefs.getInt(countKey(), 0));
    }

    /** Seconds until the used limit points come back; 0 when none is used. */
    public int getTimeToResetLimitPoint() {
        expireIfDue();
        if (prefs.getInt(countKey(), 0) == 0) {
            return 0;
        }
        long millis = prefs.getLong(resetKey(), 0L) - System.currentTimeMillis();
        return (int) Math.max(0L, (millis + 999L) / 1000L);
    }

    /** The screen's countdown reached zero: the limit points come back if the period is over. */
    public void onLimitResetTimerFinished() {
        getRemainingLimitPoint();
        notifyLimit();
    }

    public void destroy() {
        destroyed = true;
        waitingToShow = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void load() {
        if (destroyed || loaded || loading) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            loaded = true;
            listener.onAdLoaded();
            listener.onAdAvailable();
            if (waitingToShow) {
                waitingToShow = false;
                showAd();
            }
        });
    }

    private void showAd() {
        Timber.d("rewarded %s (%s) show for %s", placement, adUnitId, userId);
        loaded = false;
        showing = true;
        final int points = getRewardPoints();
        handler.post(() -> {
            listener.onAdStarted();
            listener.onAdShown();
            listener.onRewardAdDismissed();
        });
        handler.post(() -> {
            useLimitPoint();
            listener.onRewardEarned(placement, points);
        });
        handler.post(() -> {
            showing = false;
            listener.onAdClosed(true);
            listener.onAdClosed(placement, true, points);
            listener.onRewardResult(placement, true, points);
            listener.onRewardCompleted(placement, true, points);
            listener.onRewardAdClosed();
            notifyLimit();
            load();
        });
    }

    private void useLimitPoint() {
        expireIfDue();
        int used = prefs.getInt(countKey(), 0);
        SharedPreferences.Editor editor = prefs.edit().putInt(countKey(), used + 1);
        if (used == 0) {
            editor.putLong(resetKey(), System.currentTimeMillis() + RESET_PERIOD_MILLIS);
        }
        editor.apply();
    }

    private void expireIfDue() {
        if (prefs.getInt(countKey(), 0) > 0 && System.currentTimeMillis() >= prefs.getLong(resetKey(), 0L)) {
            prefs.edit().remove(countKey()).remove(resetKey()).apply();
        }
    }

    private void notifyLimit() {
        listener.onRewardLimitChanged(isLimitExceeded());
        listener.onRewardLimitUpdated();
    }

    private String countKey() {
        return placement + "_count";
    }

    private String resetKey() {
        return placement + "_reset_at";
    }
}
