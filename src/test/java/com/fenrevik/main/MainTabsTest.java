package com.fenrevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import account.User;
import com.fenrevik.main.settings.SettingsTestApplication;
import com.fenrevik.main.settings.contact.SettingsContactActivity;
import com.fenrevik.main.settings.detail.SettingsDetailActivity;
import com.fenrevik.main.settings.detail.SettingsDetailActivity.SettingsDetailType;
import com.fenrevik.slide.R;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import settings.SettingsFragment;
import share.ShareFragment;

/** The share and settings tabs of the main screen (J28, J24) and its remote config (J29). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsTestApplication.class)
public class MainTabsTest {

    private FragmentActivity host(Fragment tab) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static User user() {
        return ((SettingsTestApplication) ApplicationProvider.getApplicationContext()).getUser();
    }

    @Test
    public void shareTabShowsPointsAndSharesTheInviteCodeOnceIssued() {
        ShareFragment tab = ShareFragment.newInstance();
        FragmentActivity activity = host(tab);
        TextView code = activity.findViewById(R.id.share_invite_code);
        assertFalse(activity.findViewById(R.id.share_button).isEnabled());

        user().addPoint(7);
        user().setInviteCode("AB12CD");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AB12CD", code.getText().toString());
        tab.refreshPoints();
        assertTrue(((TextView) activity.findViewById(R.id.share_points)).getText().toString()
                .contains(String.valueOf(user().getPoint())));

        activity.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("AB12CD"));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingsFragment tab = SettingsFragment.newInstance();
        FragmentActivity activity = host(tab);

        activity.findViewById(R.id.settings_account).performClick();
        Intent account = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsDetailActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(SettingsDetailType.Account.ordinal(), account.getIntExtra("settings_detail_type", -1));

        activity.findViewById(R.id.settings_policy).performClick();
        assertEquals(SettingsDetailType.Policy.ordinal(),
                shadowOf(activity).getNextStartedActivity().getIntExtra("settings_detail_type", -1));

        activity.findViewById(R.id.settings_contact).performClick();
        assertEquals(SettingsContactActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        user().addPoint(3);
        tab.refresh();
        assertTrue(((TextView) activity.findViewById(R.id.settings_points)).getText().toString()
                .endsWith(" " + user().getPoint()));
    }

    @Test
    public void remoteConfigServesTheShippedDefaults() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fenrevik.slide.firebaseinitprovider");
        SettingsTestApplication app = ApplicationProvider.getApplicationContext();
        new RemoteConfigViewModel(app).fetchConfig();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        assertEquals("false", config.getString(app.getString(R.string.remote_config_hide_interstitial)));
        assertFalse(config.getBoolean(app.getString(R.string.remote_config_hide_interstitial)));
    }
}
