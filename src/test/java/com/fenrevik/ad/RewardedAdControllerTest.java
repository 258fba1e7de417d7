/*
 * Checks the rewarded-ad controller's play flow and its limit points. Each completed play grants
 * the reward once and uses one point; when no points are left, play is refused until the reset
 * period has passed. A second controller on the same activity sees the same limit. The reset is
 * driven by moving Robolectric's clock forward and then calling the timer callback directly.
 */
package com.fenrevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fenrevik.ad", application = android.app.Application.class) // so the controller reads Robolectric's clock; a second sandbox may not load the app's native library again
public class RewardedAdControllerTest {

    /**
     * One list per test instance; controller() writes every listener callback into it as a short
     * string.
     */
    private final List<String> events = new ArrayList<>();

    private RewardedAdController controller(Activity activity) {
        // The placement "clear_bonus" comes back in the earned event, together with the reward of
        // 10 points.
        return new RewardedAdController(activity, "uuid", "clear_bonus", "unit", new RewardedAdListener() {
            @Override
            public void onAdStarted() {
                events.add("started");
            }

            @Override
            public void onRewardEarned(String placement, int rewardPoints) {
                events.add("earned " + placement + " " + rewardPoints);
            }

            @Override
            public void onAdClosed(boolean rewarded) {
                events.add("closed " + rewarded);
            }

            @Override
            public void onRewardLimitChanged(boolean isLimitExceeded) {
                events.add("limit " + isLimitExceeded);
            }
        });
    }

    @Test
    public void playGrantsTheRewardOnceThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedAdController ad = controller(activity);

        // The first play needs a load, so it returns PLAYABLE_AFTER_LOADING; after the idle the ad
        // is loaded and getAvailability returns PLAYABLE.
        assertEquals(AdAvailability.PLAYABLE_AFTER_LOADING, ad.play());
        shadowOf(Looper.getMainLooper()).idle();

        // Order is fixed: start, reward with placement and points, close with rewarded true, then
        // the limit callback reporting not exceeded.
        assertEquals(List.of("started", "earned clear_bonus 10", "closed true", "limit false"), events);
        // One play uses exactly one point.
        assertEquals(RewardedAdController.LIMIT_POINTS - 1, ad.getRemainingLimitPoint());
        assertEquals(AdAvailability.PLAYABLE, ad.getAvailability());
    }

    @Test
    public void limitStopsPlayUntilTheResetTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedAdController ad = controller(activity);
        // Uses up every point with one play per idle; the last play's limit callback must report
        // exceeded.
        for (int i = 0; i < RewardedAdController.LIMIT_POINTS; i++) {
            ad.play();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ad.isLimitExceeded());
        assertEquals("limit true", events.get(events.size() - 1));
        events.clear();

        // With no points left, play returns NOT_PLAYABLE, and idling afterwards delivers no
        // callback at all.
        assertEquals(AdAvailability.NOT_PLAYABLE, ad.play());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), events);
        assertTrue(ad.getTimeToResetLimitPoint() > 0);

        // A new screen sees the same limit.
        assertTrue(controller(activity).isLimitExceeded());

        // Moves the clock a full reset period forward; the timer callback invoked next restores
        // every point synchronously, reports "limit false", and leaves zero time to the next
        // reset.
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(RewardedAdController.RESET_PERIOD_MILLIS));
        ad.onLimitResetTimerFinished();
        assertEquals(List.of("limit false"), events);
        assertEquals(RewardedAdController.LIMIT_POINTS, ad.getRemainingLimitPoint());
        assertEquals(0, ad.getTimeToResetLimitPoint());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
