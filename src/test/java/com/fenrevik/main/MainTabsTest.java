/*
 * Launches the main screen through the phone host helper and checks the share and settings tabs
 * and the remote config defaults. tab() selects a tab by its position, lets the screen settle, and
 * picks the page fragment of the requested type from the activity's fragments, so each test works
 * on the live page. The share tab must show the user's invite code and points, and it shares the
 * code through a chooser. Settings rows start their detail screens with a type extra. Remote
 * config must return the values shipped with the app.
 */
package com.fenrevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.base.BaseApplication;
import com.fenrevik.main.settings.contact.SettingsContactActivity;
import com.fenrevik.main.settings.detail.SettingsDetailActivity;
import com.fenrevik.main.settings.detail.SettingsDetailActivity.SettingsDetailType;
import com.fenrevik.slide.MainActivity;
import com.fenrevik.slide.PhoneHost;
import com.fenrevik.slide.R;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.SettingsFragment;
import share.ShareFragment;

/** The share and settings tabs of the main screen and its remote config, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * The test application is BaseApplication, so its user is the same object the tabs read.
     */
    private final BaseApplication app = ApplicationProvider.getApplicationContext();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // prepare must run before launch, because setUp launches the activity right after it.
        PhoneHost.prepare(app);
        activity = PhoneHost.launch(app);
    }

    /** Selects the main tab at position and returns its page. */
    private <T extends Fragment> T tab(int position, Class<T> page) throws InterruptedException {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        PhoneHost.settle();
        return activity.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).map(page::cast)
                .findFirst().get();
    }

    @Test
    public void shareTabShowsPointsAndSharesTheInviteCodeOnceIssued() throws Exception {
        ShareFragment tab = tab(3, ShareFragment.class);
        TextView code = activity.findViewById(R.id.share_invite_code);
        // The label must already show the server-issued code, which must not be empty.
        assertEquals(app.getUser().getInviteCode(), code.getText().toString()); // issued by the server at the start
        assertFalse(app.getUser().getInviteCode().isEmpty());

        // The code label updates after a plain idle, while the points label changes only when
        // refreshPoints is called.
        app.getUser().addPoint(7);
        app.getUser().setInviteCode("AB12CD");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AB12CD", code.getText().toString());
        tab.refreshPoints();
        // contains is used because the label holds more text than the number.
        assertTrue(((TextView) activity.findViewById(R.id.share_points)).getText().toString()
                .contains(String.valueOf(app.getUser().getPoint())));

        activity.findViewById(R.id.share_button).performClick();
        // getNextStartedActivity returns the intents started from the activity in order, so this
        // is the one the share click started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and the shared text must
        // include the new code.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("AB12CD"));
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        SettingsFragment tab = tab(4, SettingsFragment.class);

        activity.findViewById(R.id.settings_account).performClick();
        Intent account = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsDetailActivity.class.getName(), account.getComponent().getClassName());
        // The detail type travels as its enum ordinal in an int extra; the -1 default makes a
        // missing extra fail the check.
        assertEquals(SettingsDetailType.Account.ordinal(), account.getIntExtra("settings_detail_type", -1));

        activity.findViewById(R.id.settings_policy).performClick();
        assertEquals(SettingsDetailType.Policy.ordinal(),
                shadowOf(activity).getNextStartedActivity().getIntExtra("settings_detail_type", -1));

        activity.findViewById(R.id.settings_contact).performClick();
        assertEquals(SettingsContactActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        app.getUser().addPoint(3);
        tab.refresh();
        // The points label must end with a space followed by the updated total, read after
        // refresh.
        assertTrue(((TextView) activity.findViewById(R.id.settings_points)).getText().toString()
                .endsWith(" " + app.getUser().getPoint()));
    }

    @Test
    public void remoteConfigServesTheShippedDefaults() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // The default is checked both as the string "false" and through getBoolean.
        assertEquals("false", config.getString(app.getString(R.string.remote_config_hide_interstitial)));
        assertFalse(config.getBoolean(app.getString(R.string.remote_config_hide_interstitial)));
    }
}
