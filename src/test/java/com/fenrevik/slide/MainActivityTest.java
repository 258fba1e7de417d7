/*
 * Covers MainActivity's start and navigation through the real launcher intent. setUp prepares the
 * host before every test, and launch() checks that the manifest's launcher is MainActivity, drives
 * it through setup and settles so server replies arrive. Tab tests select tabs through the
 * TabLayout and look the pages up among the support fragment manager's fragments. Dialog tests use
 * showing() to find the newest DialogFragment with a live dialog and dismissShowing() to close it.
 * The link test registers an account through AccountApi, then follows the mailed link through two
 * activity starts to the account screen.
 */
package com.fenrevik.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.main.MainActivity2;
import com.fenrevik.main.settings.detail.SettingsDetailActivity;
import com.google.android.material.tabs.TabLayout;

import api.AccountApi;
import app.auth.LoginCredentials;
import dialog.DialogFactoryExt;
import dialog.RewardEarnedDialog;
import gameserver.GameServer;
import lottery.LotteryFragment2;
import prize.tabs.PrizeFragment;
import settings.SettingsFragment;
import share.ShareFragment;

import com.fenrevik.slide.ui.help.SlideHelpActivity;
import com.fenrevik.slide.ui.main.PuzzleListContainerFragment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the launcher intent opens MainActivity with its five tabs; each tab opens; back
 * returns through the tab history; the daily bonus grants its reward once; a link the account
 * server mailed, started as a phone would, verifies the account.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set afresh in setUp for each test; launch() and the link test read the package manager
     * through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        PhoneHost.prepare(app);
    }

    private ActivityController<MainActivity> launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        // Fails early if the manifest's launcher is some other activity, since every test here
        // builds MainActivity from that intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Settling after setup lets the requests made at start get their replies before any
        // assertion.
        PhoneHost.settle();
        return c;
    }

    private static TabLayout tabs(MainActivity a) {
        return a.findViewById(R.id.tab_layout);
    }

    @Test
    public void theLauncherOpensTheFiveTabsWithTheServersPuzzles() {
        MainActivity a = launch().get();
        TabLayout tabs = tabs(a);
        assertEquals(5, tabs.getTabCount());
        String[] names = {a.getString(R.string.tab_puzzle), a.getString(R.string.tab_prize),
                a.getString(R.string.tab_lottery), a.getString(R.string.tab_share), a.getString(R.string.tab_settings)};
        for (int i = 0; i < 5; i++) {
            // String.valueOf turns the tab's CharSequence into a String so it can be compared with
            // the resource string.
            assertEquals(names[i], String.valueOf(tabs.getTabAt(i).getText()));
        }
        // Tab 0's page is the puzzle list container, and it is already added at launch with no tab
        // selected by the test.
        assertTrue(a.getListFragment() instanceof PuzzleListContainerFragment);
        assertTrue(a.getListFragment().isAdded());
    }

    @Test
    public void eachTabOpensAndBackReturnsThroughTheTabHistory() {
        MainActivity a = launch().get();
        Class<?>[] pages = {PuzzleListContainerFragment.class, PrizeFragment.class, LotteryFragment2.class,
                ShareFragment.class, SettingsFragment.class};
        // Starts at 1 because tab 0 is already current after launch.
        for (int i = 1; i < 5; i++) {
            tabs(a).getTabAt(i).select();
            PhoneHost.settle();
            assertEquals(i, a.getCurrentTab());
            // Takes the first top-level fragment of the expected class, or null, which the next
            // line reports by class name.
            Fragment page = a.getSupportFragmentManager().getFragments().stream()
                    .filter(pages[i]::isInstance).findFirst().orElse(null);
            assertNotNull(pages[i].getSimpleName(), page);
            assertTrue(page.isAdded());
        }
        // Four back presses must walk the tabs in reverse of the order they were selected: 3, 2,
        // 1, then 0.
        for (int i = 3; i >= 0; i--) {
            a.onBackPressed();
            PhoneHost.settle();
            assertEquals(i, a.getCurrentTab());
        }
        // One more back press while tab 0 is current must finish the activity instead of changing
        // tab.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theSettingsTabsHelpRowOpensTheHelpScreen() {
        MainActivity a = launch().get();
        // The tab is chosen by the MainActivity2.TAB_SETTINGS constant, not by a fixed index.
        tabs(a).getTabAt(MainActivity2.TAB_SETTINGS).select();
        PhoneHost.settle();
        a.findViewById(R.id.settings_help).performClick();
        // getNextStartedActivity removes and returns the intent the help row started.
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(SlideHelpActivity.class.getName(), help.getComponent().getClassName());
    }

    @Test
    public void theDailyBonusGrantsItsRewardOnce() {
        MainActivity a = launch().get();
        // The points are read before any dialog is touched, so the final checks compare against
        // the state right after launch.
        int before = a.getFenrevikApplication().getUser().getPoint();
        int reward = a.getRewardPoint();
        assertTrue(reward > 0);
        // close whatever the start-up queue shows first
        while (a.hasPresentedDialog()) {
            // dismissShowing asserts a dialog exists, so a pending-dialog flag with nothing shown
            // after one settle fails the test here.
            dismissShowing(a);
        }
        // The bonus is shown only after the start-up queue is empty, so it is the dialog showing()
        // finds next.
        a.showDailyBonusDialog();
        PhoneHost.settle();
        DialogFragment bonus = showing(a);
        assertTrue(bonus instanceof DialogFactoryExt);
        ((AlertDialog) bonus.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneHost.settle();
        // After the positive button, points equal the starting points plus exactly one reward.
        assertEquals(before + reward, a.getFenrevikApplication().getUser().getPoint());
        assertTrue(showing(a) instanceof RewardEarnedDialog);
        dismissShowing(a);
        // Dismissing the reward dialog must not add the reward a second time.
        assertEquals(before + reward, a.getFenrevikApplication().getUser().getPoint());
        assertFalse(a.hasPresentedDialog());
    }

    @Test
    public void theLinkTheServerMailedVerifiesTheAccountAndOpensItsDoneScreen() throws Exception {
        // Notifications allowed: no permission request is started after the activities below.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity a = launch().get();
        LoginCredentials credentials = new LoginCredentials();
        // nanoTime makes the address differ on every run, so registering it does not meet an
        // address already used on the same server.
        credentials.email = "link" + System.nanoTime() + "@example.com";
        credentials.password = "secret1";
        // execute() makes the call synchronously; its response is not checked, and the test relies
        // on the server state it leaves.
        AccountApi.getService().register(a.getFenrevikApplication().getUser().getUuid(), credentials).execute();
        // Started from the launcher's task as a phone starts a tapped link: a new MainActivity takes it.
        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameServer.mailTo(credentials.email))));
        Intent link = shadowOf(a).getNextStartedActivity();
        // resolveActivity checks that the manifest's intent filters send this link to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The activity that takes the link starts the account detail screen itself, and that
        // intent is read from its own recorded starts.
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        SettingsDetailActivity account = Robolectric.buildActivity(SettingsDetailActivity.class,
                shadowOf(linked).getNextStartedActivity()).setup().get();
        // Settles up to 10 times, at most 30 s of looper time, until the change-email button has
        // been inflated.
        for (int i = 0; i < 10 && account.findViewById(R.id.change_email_button) == null; i++) {
            PhoneHost.settle();
        }
        for (int id : new int[] {R.id.change_email_button, R.id.change_password_button, R.id.delete_account_button}) {
            // isShown needs the view and all its ancestors to be visible.
            assertTrue(account.findViewById(id).isShown());
        }
        // The user read through the first activity shows the new email, so the verification
        // reached the user that activity reads through getFenrevikApplication.
        assertEquals(credentials.email, a.getFenrevikApplication().getUser().getEmail());
    }

    /**
     * Accepts any MainActivity2, so the MainActivity passed in works through that type.
     */
    private static DialogFragment showing(MainActivity2 a) {
        // reduce((x, y) -> y) keeps the last matching fragment in the manager's list; no match
        // gives null.
        return a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
                .map(f -> (DialogFragment) f).reduce((x, y) -> y).orElse(null);
    }

    /**
     * A dialog may still be queued to show, so one settle is allowed before asserting that one
     * exists.
     */
    private static void dismissShowing(MainActivity2 a) {
        DialogFragment d = showing(a);
        if (d == null) {
            PhoneHost.settle();
            d = showing(a);
        }
        assertNotNull(d);
        d.dismiss();
        PhoneHost.settle();
    }
}
