/*
 * Checks that an interstitial controller refuses a show before its ad has loaded, and after
 * loading reports shown then closed to its listener. The main looper is idled after each show so
 * posted callbacks arrive before the list is compared.
 */
package com.fenrevik.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdControllerTest {

    @Test
    public void showReportsShownThenClosedOnlyOnceLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        InterstitialAdController ad = new InterstitialAdController(activity, "puzzle", "unit", false,
                new InterstitialAdListener() {
                    @Override
                    public void onAdFailedToDisplay() {
                        events.add("failed");
                    }

                    @Override
                    public void onInterstitialAdShown() {
                        events.add("shown");
                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        events.add("closed");
                    }
                });

        // The looper has not run the load yet, so this show only reports "failed".
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed"), events);

        // The idle after the first show also completed the load, so this show both displays and
        // closes within one idle.
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed", "shown", "closed"), events);
        ad.destroy();
    }
}
