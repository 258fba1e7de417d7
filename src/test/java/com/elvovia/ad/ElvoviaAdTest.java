/*
 * Drives the SDK's rewarded and custom-layout ads under Robolectric and checks the ordered
 * callbacks they deliver to one recording handler. Each test builds an ad, then idles the main
 * looper so the posted load and playback callbacks run before the event list is compared. The
 * rewarded tests follow load, show, reward and close, and check when a show is refused. The
 * custom-layout test also checks where the view is placed, how a resize keeps the ratio, and which
 * callbacks layout events produce.
 */
package com.elvovia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvovia.ad.internal.AdHandler;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's rewarded and custom-layout ads on the stand-in internals. */
@RunWith(RobolectricTestRunner.class)
public class ElvoviaAdTest {
    /**
     * Set again before each test by setUp; JUnit 4 builds a new test instance for each test, so
     * the handler's list also starts empty.
     */
    private Activity activity;
    private final Recorder handler = new Recorder();

    /**
     * Turns every callback into a short string in arrival order, so a whole sequence is checked
     * with one assertEquals; the error entry carries the ErrorCode's string form so a mismatch
     * shows which code arrived.
     */
    static final class Recorder extends AdHandler {
        final List<String> events = new ArrayList<>();

        @Override public void onLoad() { events.add("load"); }
        @Override public void onError(ErrorCode errorCode) { events.add("error " + errorCode); }
        @Override public void onImpression() { events.add("impression"); }
        @Override public void onPlay() { events.add("play"); }
        @Override public void onViewThrough() { events.add("viewThrough"); }
        @Override public void onReward() { events.add("reward"); }
        @Override public void onClick() { events.add("click"); }
        @Override public void onClose() { events.add("close"); }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is in the foreground
        // when an ad is shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Robolectric runs tasks queued on the main looper only when told to, so every assertion about
     * delivered events follows a call to this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedAdLoadsShowsRewardsAndClosesOnce() {
        RewardedAd ad = new RewardedAd(activity, "slot-reward", handler);
        // The looper has not run yet, so the load is still pending; show must return false and
        // record nothing.
        assertFalse("no show before the load", ad.show(activity));
        idle();
        assertEquals(Arrays.asList("load"), handler.events);

        // No activity is passed here; the show is expected to succeed while the setUp activity is
        // still resumed, and the next test shows the same call failing after finish().
        assertTrue(ad.show(null));
        idle();
        // A single idle runs the whole playback, and the order is fixed: reward comes before
        // viewThrough, and close is last.
        assertEquals(Arrays.asList("load", "impression", "play", "reward", "viewThrough", "close"), handler.events);
        // Reads package-visible fields of the controller: the full-screen layout must have marked
        // itself closed and dismissed its dialog.
        CustomLayoutController fullscreen = ad.adController.layoutController;
        assertTrue(fullscreen.closed.get());
        assertFalse(fullscreen.dialog.baseDialog.isShowing());
        // A closed ad stays refused even when an activity is passed.
        assertFalse("a closed ad is not shown again", ad.show(activity));
    }

    @Test
    public void rewardedAdWithoutForegroundActivityIsNotShown() {
        RewardedAd ad = new RewardedAd(activity, "slot-reward", handler);
        idle();
        // After finish() no activity is in the foreground for a show that passes none.
        activity.finish();

        assertFalse(ad.show(null));
        idle();
        // The refused show reports nothing; only the earlier load is in the list.
        assertEquals(Arrays.asList("load"), handler.events);
    }

    @Test
    public void customLayoutAdPlaysInItsContainerTakesClicksAndCloses() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        CustomLayoutAd ad = new CustomLayoutAd(activity, "slot-layout", handler, container, false);
        // The constructor attaches the ad view to the given container at once, before the looper
        // runs.
        assertSame(container, ad.adView.getParent());
        idle();
        // A custom-layout ad plays without any show call; the first idle delivers load,
        // impression, play and viewThrough, but no reward or close.
        assertEquals(Arrays.asList("load", "impression", "play", "viewThrough"), handler.events);

        // the 16:9 layout keeps its ratio in a square container
        ad.resizeAdView(1080, 1080);
        // Worked number: 1080 × 9 / 16 = 607.5, and the expected height is 607, so the fraction is
        // dropped; the width takes the full container width.
        ViewGroup.LayoutParams lp = ad.adView.getLayoutParams();
        assertEquals(1080, lp.width);
        assertEquals(607, lp.height);

        // Built on the same controller, so layout events sent here reach the same recording
        // handler.
        FullscreenEventHandler events = new FullscreenEventHandler(ad.adController);
        events.onCustomLayoutEvent(new CustomLayoutEvent(2, 0, null), 0);
        idle();
        // After these three calls the list must have grown by exactly "click" and then "close"; a
        // repeated event that reported again would add another entry.
        events.onCustomLayoutEvent(new CustomLayoutEvent(6, 0, null), 0);
        events.onCustomLayoutEvent(new CustomLayoutEvent(6, 0, null), 0);
        idle();
        assertEquals(Arrays.asList("load", "impression", "play", "viewThrough", "click", "close"), handler.events);
    }
}
