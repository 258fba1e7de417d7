/*
 * Drives the main screen's prize and lottery tabs under Robolectric and checks them against the
 * server at root_url. Each test starts from setUp with a launched MainActivity and the
 * application's User. lists selects a main tab and collects each sub-tab's RecyclerView, and row
 * lays a list out to reach one row. Each click is followed by PhoneHost.settle before dialogs,
 * started activities, the user's points and tickets, or the server's JSON are checked.
 */
package prize.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.R;
import com.fenrevik.base.BaseApplication;
import com.fenrevik.main.ApplyObserver;
import com.fenrevik.main.result.ResultActivity;
import com.fenrevik.slide.MainActivity;
import com.fenrevik.slide.PhoneHost;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.User;
import app.lottery.Coupon;
import lottery.LotteryFragment;
import model.ApplyEvent;
import model.Prize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The prize tab and the lottery tab from the program's start, on the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrizeAndLotteryTabsTest {
    private Application app;
    private MainActivity activity;
    private User user;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        PhoneHost.prepare(app);
        activity = PhoneHost.launch(app);
        // The cast assumes the test application is a BaseApplication. The tests change this User's
        // points directly, and the apply flow is expected to charge them.
        user = ((BaseApplication) app).getUser();
    }

    /** Selects a main tab and returns its sub-tabs' lists, in sub-tab order. */
    private RecyclerView[] lists(int tab, Class<? extends Fragment> page, String typeKey) throws Exception {
        ((TabLayout) activity.findViewById(com.fenrevik.slide.R.id.tab_layout)).getTabAt(tab).select();
        // Lets the tab switch add its fragments before the fragment managers are walked below.
        PhoneHost.settle();
        // There are four slots, indexed by each page's typeKey argument. An index past 3 throws,
        // and a sub-tab whose page is not found stays null.
        RecyclerView[] lists = new RecyclerView[4];
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            // getChildFragmentManager throws on a fragment that is not attached, so hosts that are
            // not added contribute an empty list.
            for (Fragment f : host.isAdded() ? host.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                // requireArguments and requireView throw if the page has no arguments or no view
                // yet. A second page with the same index replaces the first.
                if (page.isInstance(f)) lists[f.requireArguments().getInt(typeKey)] = f.requireView().findViewById(R.id.recyclerView);
            }
        }
        return lists;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // Measures with unspecified size (0), then lays out at 1080 by 4000 pixels so the
        // adapter's rows get bound. findViewHolderForAdapterPosition gives null for a row that is
        // not laid out, and reading itemView then throws.
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String message() {
        // Reads the newest dialog's message. This throws when no dialog has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The stand-in's answer to GET {call}/{uuid}. */
    private JsonObject server(String call) throws Exception {
        // For example, call prize/data requests root_url followed by prize/data/ and the user's
        // uuid.
        URL url = new URL(app.getString(R.string.root_url) + call + "/" + user.getUuid());
        try (InputStreamReader in = new InputStreamReader(url.openStream())) {
            // getAsJsonObject throws if the reply is not a JSON object. Try-with-resources closes
            // the stream either way.
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private int mugsLeft() throws Exception {
        // The mug is the second entry of prizes. Its remainingCount shows whether an application
        // was recorded.
        return server("prize/data").getAsJsonArray("prizes").get(1).getAsJsonObject().get("remainingCount").getAsInt();
    }

    @Test
    public void thePrizeTabListsTheServersPrizesInEachSubTab() throws Exception {
        // Main tab 1 holds the prize pages, indexed 0 to 3 by tab_type.
        RecyclerView[] tabs = lists(1, PrizeTabFragment.class, "tab_type");
        // All: the campaign, the three prizes, then an ad row after every R.integer.f (4) cards
        int[] all = {1, 0, 0, 0, 2};
        assertEquals(all.length, tabs[0].getAdapter().getItemCount());
        for (int i = 0; i < all.length; i++) assertEquals(all[i], tabs[0].getAdapter().getItemViewType(i));
        assertEquals("Gift card 500", text(row(tabs[0], 1), R.id.nameText));
        String[] only = {"Gift card 500", "Mug", "Sticker set"}; // featured, one-unit, flash
        // Sub-tabs 1 to 3 each show one card, named in only.
        for (int t = 1; t < 4; t++) {
            assertEquals(1, tabs[t].getAdapter().getItemCount());
            assertEquals(only[t - 1], text(row(tabs[t], 0), R.id.nameText));
        }
    }

    @Test
    public void applyingRecordsItTakesThePointsNotifiesObserversAndShowsTheAppliedDialog() throws Exception {
        RecyclerView oneUnit = lists(1, PrizeTabFragment.class, "tab_type")[2];
        user.setPoint(100); // the mug takes 150
        row(oneUnit, 0).findViewById(R.id.applyButton).performClick();
        PhoneHost.settle();
        // With 100 points against 150, the dialog is the shortage message naming both amounts.
        // After it is dismissed, mugsLeft is still 1, so nothing was recorded.
        assertEquals(app.getString(R.string.apply_point_shortage, 150, 100), message());
        ShadowDialog.getLatestDialog().dismiss();
        PhoneHost.settle();
        assertEquals(1, mugsLeft());

        user.setPoint(1000);
        List<ApplyEvent> heard = new ArrayList<>();
        // The observer is registered on BaseApplication only around apply and removed in finally.
        // That way a failing apply does not leave it listening during later tests.
        ApplyObserver<ApplyEvent> observer = heard::add;
        BaseApplication.registerApplyObserver(observer);
        try {
            apply(oneUnit, 0);
        } finally {
            BaseApplication.removeApplyObserver(observer);
        }
        // Worked example: mugsLeft drops from 1 to 0, points go from 1000 to 1000 − 150 = 850, and
        // one event for prize id 2 reaches the observer.
        assertEquals(0, mugsLeft());
        assertEquals(850, user.getPoint());
        assertEquals(1, heard.size());
        assertEquals("2", heard.get(0).prize.id);
        assertEquals(app.getString(R.string.p2, 150), message());
    }

    /** Applies for the prize in the list's row: its apply button, then Apply in the question. */
    private static void apply(RecyclerView list, int row) throws InterruptedException {
        row(list, row).findViewById(R.id.applyButton).performClick();
        PhoneHost.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneHost.settle();
    }

    /** The stand-in's "shown" log lines (each tree an earlier test's application planted logs it too). */
    private static long interstitialsShown() {
        // ShadowLog keeps every captured line, so the tests compare counts taken before and after
        // an apply rather than an absolute number.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.equals("interstitial apply shown")).count();
    }

    @Test
    public void theFirstApplicationShowsTheAppliedDialogLaterOnesTheInterstitialUnlessRemoteConfigHidesIt() throws Exception {
        RecyclerView all = lists(1, PrizeTabFragment.class, "tab_type")[0];
        user.setPoint(1000); // the gift card (row 1) takes 300
        apply(all, 1);
        // The first application goes straight to the applied message for 300 points.
        assertEquals(app.getString(R.string.p2, 300), message());
        ShadowDialog.getLatestDialog().dismiss();
        PhoneHost.settle();
        long shown = interstitialsShown();

        apply(all, 1);
        // A later application adds at least one shown line to the log.
        assertTrue(interstitialsShown() > shown);
        assertEquals(app.getString(R.string.p2, 300), message()); // once the ad has closed
        ShadowDialog.getLatestDialog().dismiss();

        shown = interstitialsShown();
        // With no fetched value, FirebaseRemoteConfig returns a key's default. This turns the hide
        // flag on for the next apply.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of(app.getString(R.string.remote_config_hide_interstitial), true));
        apply(all, 1);
        assertEquals(shown, interstitialsShown());
        // Three applications at 300 each: 1000 − 900 leaves 100.
        assertEquals(100, user.getPoint());
    }

    @Test
    public void theLotteryTabListsTheResultsAndAFinishedOneOpensItsResultOrRedeemsItsCoupon() throws Exception {
        // Main tab 2 holds the lottery pages, indexed by content_type. Index 0 is the list tested
        // here.
        RecyclerView remaining = lists(2, LotteryFragment.class, "content_type")[0];
        // by title: Drawing soon (L003), Losing prize (L002, coupon CP1), Winning prize (L001)
        assertEquals(3, remaining.getAdapter().getItemCount());
        assertEquals("Winning prize", text(row(remaining, 2), R.id.titleText));

        row(remaining, 2).findViewById(R.id.primaryButton).performClick();
        PhoneHost.settle();
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after it.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("L001", ((Prize) result.getSerializableExtra("prize")).id);

        // the coupon's reply (digits) is the new ticket count: the stand-in's count plus the coupon's 1
        int tickets = server("coupon/data").get("tickets").getAsInt() + 1;
        row(remaining, 1).findViewById(R.id.primaryButton).performClick();
        PhoneHost.settle();
        assertEquals(tickets, user.getTicket());
        result = shadowOf(activity).getNextStartedActivity();
        assertEquals("L002", ((Prize) result.getSerializableExtra("prize")).id);
        assertEquals("CP1", ((Coupon) result.getSerializableExtra("coupon")).couponId);

        // Drawing soon is drawn once its countdown (300 s) has run out while it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        row(remaining, 0).findViewById(R.id.primaryButton).performClick();
        PhoneHost.settle();
        result = shadowOf(activity).getNextStartedActivity();
        assertEquals("L003", ((Prize) result.getSerializableExtra("prize")).id);
    }
}
