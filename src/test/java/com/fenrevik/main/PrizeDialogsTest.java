/*
 * Checks how a push message's extras choose a main tab and then, once that tab exists, a sub-tab
 * and an item to highlight. handleLaunchIntent reports the main tab's position and leaves a
 * pending dialog on the prize tab. showDialog later switches that tab's sub-tab, tells the chosen
 * sub-tab page which prize to highlight, and clears the dialog. The pages come from small adapters
 * over fixed fragment arrays.
 */
package com.fenrevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrevik.base.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message's extras route to a main tab, then (once the tab's data is in) to a sub-tab and an item. */
@RunWith(RobolectricTestRunner.class)
public class PrizeDialogsTest {

    /** A prize tab: keeps the pending dialog, switches sub-tabs, and its sub-tabs hear highlights. */
    public static class PrizeTab extends Fragment
            implements PrizeDialogs.PrizeDialogListener, PrizeTabVisibility {
        /**
         * Set when a launch intent is routed, and null again once showDialog has run.
         */
        PrizeDialogs.PrizeDialog dialog;
        /**
         * Stays at -1 until changeTabWithoutAnimation is called.
         */
        int subTab = -1;

        @Override public void setDialog(PrizeDialogs.PrizeDialog dialog) { this.dialog = dialog; }
        @Override public void clearDialog() { dialog = null; }
        @Override public void changeTabWithoutAnimation(int position) { subTab = position; }
    }

    public static class SubTab extends Fragment implements MainNavigation.Listener {
        String highlighted;

        @Override public void onHighlight(String prizeId) { highlighted = prizeId; }
        @Override public void scrollToPrize(String prizeId) { }
    }

    /**
     * The adapter returns exactly the given fragments, so a position maps directly to an array
     * index.
     */
    private static BaseFragmentPagerAdapter pager(FragmentActivity activity, Fragment... pages) {
        return new BaseFragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @NonNull @Override public Fragment getItem(int position) { return pages[position]; }
            @Override public int getCount() { return pages.length; }
        };
    }

    @Test
    public void aNotificationOpensTheMainTabThenTheSubTabAndItsItem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrizeTab prize = new PrizeTab();
        SubTab featured = new SubTab();
        // commitNow attaches the prize tab at once, before the intent is routed.
        activity.getSupportFragmentManager().beginTransaction().add(prize, "prize").commitNow();
        // LinkedHashMap keeps insertion order, so "Puzzles" is main tab 0 and "Prizes" is main tab
        // 1.
        LinkedHashMap<String, List<String>> tabs = new LinkedHashMap<>();
        tabs.put("Puzzles", Arrays.asList("All", "Latest", "Recent"));
        tabs.put("Prizes", Arrays.asList("All", "Featured", "One unit", "Flash"));
        int[] mainTab = {-1};

        PrizeDialogs.handleLaunchIntent(new Intent("NOTIFICATION").putExtra("mainTab", "prizes")
                        .putExtra("subTab", "featured").putExtra("keyForAction", "p7"),
                pager(activity, new Fragment(), prize), tabs, activity, p -> mainTab[0] = p);
        // Worked case: "prizes" matches "Prizes" despite the different case, giving position 1;
        // "featured" matches "Featured", index 1 in that tab's list.
        assertEquals(1, mainTab[0]);
        assertEquals(1, prize.dialog.subTab);

        // Pending sub-tab 1 picks featured from the new pager, which receives keyForAction "p7" as
        // its highlight.
        PrizeDialogs.showDialog(prize.dialog, pager(activity, new SubTab(), featured), activity, prize, prize, prize);
        assertEquals(1, prize.subTab);
        assertEquals("p7", featured.highlighted);
        assertNull(prize.dialog);

        // a plain launch, or an unknown tab, changes nothing
        assertFalse(PrizeDialogs.isPrizeIntent(new Intent(Intent.ACTION_MAIN)));
        mainTab[0] = -1;
        PrizeDialogs.handleLaunchIntent(new Intent("NOTIFICATION").putExtra("mainTab", "news"),
                pager(activity, new Fragment(), prize), tabs, activity, p -> mainTab[0] = p);
        // "news" is not a key in the map, so the callback never runs and the value stays at -1.
        assertEquals(-1, mainTab[0]);
    }
}
