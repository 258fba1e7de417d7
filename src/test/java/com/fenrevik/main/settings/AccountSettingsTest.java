/*
 * Tests the account screen of the settings detail activity: registering, verifying by the mailed
 * link, changing email or password, deleting the account, and removing local data. Each test
 * reaches the server through the SettingsScreens helpers, either by driving the screen or by
 * calling AccountApi directly. openVerifiedAccount registers and verifies this device's uuid
 * before opening, so the screen starts on the verified view with change_email_button. Checks cover
 * toasts, views that appear or vanish, the application user, server login results and flags in the
 * puzzle preference store.
 */
package com.fenrevik.main.settings;

import static com.fenrevik.main.settings.SettingsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.fenrevik.main.settings.detail.SettingsDetailActivity;
import com.fenrevik.main.settings.detail.SettingsDetailActivity.SettingsDetailType;
import com.fenrevik.slide.PhoneHost;
import com.fenrevik.slide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PreferenceStore;
import gameserver.GameServer;

/** The account screen against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private static final String PASSWORD = "secret1";

    @Before
    public void setUp() throws Exception {
        PhoneHost.prepare(app());
    }

    /**
     * Read fresh on each call, because removing local data replaces the user and its uuid.
     */
    private String uuid() {
        return app().getUser().getUuid();
    }

    /** A registered and verified account of this device, shown on the account screen. */
    private SettingsDetailActivity openVerifiedAccount(String email) throws Exception {
        // Registers through AccountApi, not the form, so the test starts from an account the
        // server already holds.
        register(uuid(), email, PASSWORD);
        verify(email);
        SettingsDetailActivity activity = open(SettingsDetailType.Account, null).get();
        awaitView(activity, R.id.change_email_button);
        return activity;
    }

    @Test
    public void registeringSendsTheMailAndShowsVerificationPendingThenTheLinkCompletesIt() throws Exception {
        SettingsDetailActivity activity = open(SettingsDetailType.Account, null).get();
        awaitView(activity, R.id.register_button);
        String email = newEmail();
        type(activity, R.id.email, email);
        type(activity, R.id.password, PASSWORD);
        type(activity, R.id.confirm_password, PASSWORD);
        click(activity, R.id.register_button);

        awaitToast(string(R.string.registration_sent));
        assertNotNull(GameServer.mailTo(email));
        awaitView(activity, R.id.remove_data_button);
        // Waits for both conditions: the register button is gone and the email field shows the
        // address, as the screen swaps to the pending view.
        await(() -> activity.findViewById(R.id.register_button) == null && email.contentEquals(text(activity, R.id.email)));
        // Default false makes this fail if the flag was never written.
        assertTrue(PreferenceStore.getPuzzleStore(app()).getBoolean("account_verification_processing", false));

        // The mail's link comes back into the account screen.
        SettingsDetailActivity linked = open(SettingsDetailType.Account, Uri.parse(GameServer.mailTo(email))).get();
        awaitToast(string(R.string.r));
        awaitView(linked, R.id.change_email_button);
        assertEquals(email, text(linked, R.id.email).toString());
        assertEquals(email, app().getUser().getEmail());
        // Default true makes this pass only if the flag was written false, not if it is merely
        // absent.
        assertFalse(PreferenceStore.getPuzzleStore(app()).getBoolean("account_verification_processing", true));
        // uuid_slide now holds this device's uuid.
        assertEquals(uuid(), PreferenceStore.getPuzzleStore(app()).getString("uuid_slide", ""));
        // The series' tiles under it: this app is available to the account, the others not yet.
        await(() -> string(R.string.a).contentEquals(text(linked, R.id.tile_slide)));
        assertEquals(string(R.string.b), text(linked, R.id.tile_numpl).toString());

        // A second use of the link is refused.
        open(SettingsDetailType.Account, Uri.parse(GameServer.mailTo(email)));
        awaitToast(string(R.string.B1));
    }

    @Test
    public void registeringWithAnEmptyFormSendsNothing() {
        SettingsDetailActivity activity = open(SettingsDetailType.Account, null).get();
        awaitView(activity, R.id.register_button);
        click(activity, R.id.register_button);
        awaitToast(string(R.string.error_invalid_input));
        // One click sets errors on both the email and the password field.
        assertNotNull(error(activity, R.id.email));
        assertNotNull(error(activity, R.id.password));
    }

    @Test
    public void changingEmailMovesTheAccountAndAsksForVerification() throws Exception {
        String email = newEmail();
        SettingsDetailActivity activity = openVerifiedAccount(email);
        String changed = newEmail();
        type(activity, R.id.current_password, PASSWORD);
        type(activity, R.id.new_email, changed);
        click(activity, R.id.change_email_button);

        awaitToast(string(R.string.email_change_sent));
        assertEquals(changed, app().getUser().getEmail());
        // login returns the response body: the account's email on success, or an error key such as
        // error_invalid_password on failure.
        assertEquals(changed, login(changed, PASSWORD));
        assertNotNull(GameServer.mailTo(changed));
        awaitView(activity, R.id.remove_data_button);
        // After the change the account waits for verification again, so the verified view with
        // change_email_button goes away.
        await(() -> activity.findViewById(R.id.change_email_button) == null);
    }

    @Test
    public void changingPasswordShowsAWrongCurrentPasswordThenChangesIt() throws Exception {
        String email = newEmail();
        SettingsDetailActivity activity = openVerifiedAccount(email);
        type(activity, R.id.current_password, "wrong-one");
        type(activity, R.id.password, "newpass2");
        type(activity, R.id.confirm_password, "newpass2");
        click(activity, R.id.change_password_button);
        awaitToast(string(R.string.error_incorrect_password));
        await(() -> string(R.string.error_incorrect_password).contentEquals(String.valueOf(error(activity, R.id.current_password))));

        // Only the current password is retyped; the new-password fields still hold newpass2.
        type(activity, R.id.current_password, PASSWORD);
        click(activity, R.id.change_password_button);
        awaitToast(string(R.string.password_changed));
        assertEquals(email, login(email, "newpass2"));
        // The old password is now refused.
        assertEquals("error_invalid_password", login(email, PASSWORD));
    }

    @Test
    public void deletingTheAccountRemovesItAndShowsTheRegistrationForm() throws Exception {
        String email = newEmail();
        SettingsDetailActivity activity = openVerifiedAccount(email);
        click(activity, R.id.delete_account_button);
        confirmLatestDialog();

        awaitToast(string(R.string.account_deleted));
        // The server no longer knows the address.
        assertEquals("error_email_not_exist", login(email, PASSWORD));
        // The user's email becomes empty, not null.
        assertEquals("", app().getUser().getEmail());
        assertTrue(PreferenceStore.getPuzzleStore(app()).getBoolean("deleted_user", false));
        awaitView(activity, R.id.register_button);
    }

    @Test
    public void removingLocalDataGivesANewUserAndAsksForTheRestart() {
        SettingsDetailActivity activity = open(SettingsDetailType.Account, null).get();
        awaitView(activity, R.id.remove_data_button);
        String before = uuid();
        // Set beforehand so the final check shows that removing data clears it.
        PreferenceStore.getPuzzleStore(app()).putBoolean("deleted_user", true);
        click(activity, R.id.remove_data_button);
        confirmLatestDialog();

        // The "data removed" dialog follows; closing it ends the screen with result 2, on which
        // the main screen restarts.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && !before.equals(uuid()));
        // Presses the positive button of the data-removed dialog found by the wait above, not the
        // earlier confirmation.
        confirmLatestDialog();
        await(activity::isFinishing);
        assertEquals(2, shadowOf(activity).getResultCode());
        assertNotEquals(before, uuid());
        // contains, not getBoolean, checks that the key is removed rather than set false.
        assertFalse(PreferenceStore.getPuzzleStore(app()).contains("deleted_user"));
    }
}
