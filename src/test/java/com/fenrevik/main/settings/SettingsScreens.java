/*
 * Static helpers shared by the settings tests through a static import. open builds the settings
 * detail intent with the type's ordinal and an optional uri, runs setup and idles the main looper.
 * type, click and confirmLatestDialog also idle after acting. The await family polls the main
 * looper until a condition holds or ten seconds pass. register, verify and login call AccountApi
 * synchronously; verify takes its code from the link GameServer recorded for the address.
 */
package com.fenrevik.main.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.main.settings.detail.SettingsDetailActivity;
import com.fenrevik.main.settings.detail.SettingsDetailActivity.SettingsDetailType;
import com.fenrevik.slide.FenreVikApplication;
import com.fenrevik.slide.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.AccountApi;
import app.auth.LoginCredentials;
import gameserver.GameServer;

/** Drives the settings screens against the game-server stand-in. */
final class SettingsScreens {

    private SettingsScreens() {
    }

    /**
     * The generic getApplicationContext casts to FenreVikApplication; it throws if the test runs
     * with another application class.
     */
    static FenreVikApplication app() {
        return ApplicationProvider.getApplicationContext();
    }

    static String newEmail() {
        // nanoTime keeps addresses distinct across tests that share the server.
        return "user" + System.nanoTime() + "@example.com";
    }

    /** Opens the settings detail screen as SettingsDetailActivity.startWithUri asks for it. */
    static ActivityController<SettingsDetailActivity> open(SettingsDetailType type, Uri uri) {
        Intent intent = new Intent(app(), SettingsDetailActivity.class);
        // Passes the ordinal, so the screen maps it back by position in SettingsDetailType.
        intent.putExtra("settings_detail_type", type.ordinal());
        // A null uri is passed as is, for opening without a link.
        intent.putExtra("settings_detail_uri", uri);
        ActivityController<SettingsDetailActivity> controller = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until condition holds (server replies arrive on it). */
    static void await(BooleanSupplier condition) {
        // The deadline is set before the first check, so a condition that is already true returns
        // without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a failed check, so the condition always gets one
            // more try right at the limit.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives other threads time to post replies before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns interruption into a test failure, since await declares no checked
                // exception.
                throw new AssertionError(e);
            }
        }
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void awaitView(Activity activity, int id) {
        await(() -> {
            View view = activity.findViewById(id);
            // isShown also requires every parent to be visible, so a view inside a hidden group
            // does not count.
            return view != null && view.isShown();
        });
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String string(int id, Object... args) {
        // args fill the string's format placeholders, as with Context.getString.
        return app().getString(id, args);
    }

    /** Registers email on the server for uuid, as the account screen does. */
    static void register(String uuid, String email, String password) throws Exception {
        // execute runs the call on the calling thread; the response is discarded.
        AccountApi.getService().register(uuid, credentials(email, password, "")).execute();
    }

    /** Opens the link the server "mailed" to email. */
    static void verify(String email) throws Exception {
        // The mail is a link whose code query parameter is the verification code.
        String code = Uri.parse(GameServer.mailTo(email)).getQueryParameter("code");
        AccountApi.getService().verifyRegistration(code).execute();
    }

    static String login(String email, String password) throws Exception {
        // The uuid argument is fixed; the result is the response body.
        return AccountApi.getService().login("any", credentials(email, password, "")).execute().body();
    }

    static LoginCredentials credentials(String email, String password, String newPassword) {
        LoginCredentials credentials = new LoginCredentials();
        credentials.email = email;
        credentials.password = password;
        // An empty newPassword is used for plain register and login calls.
        credentials.passwordNew = newPassword;
        return credentials;
    }
}
