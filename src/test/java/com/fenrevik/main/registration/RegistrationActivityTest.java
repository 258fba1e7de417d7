/*
 * Tests the registration screen opened for a lottery prize, under Robolectric. open builds the
 * intent the screen reads: shipping type, prize title, the Lottery ordinal as registration type,
 * and a target id. It then waits until the form's lastName field exists. fillAllBut types a fixed
 * value into six fields, leaving out one chosen id. The tests cover a full submit that the server
 * stores with status 1, a blank required field that keeps the form with its error, and target id
 * Dummy102, which opens already filled.
 */
package com.fenrevik.main.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.R;
import com.fenrevik.main.PrizeScreens;
import com.fenrevik.slide.PhoneHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.AccountApi;
import forms.RegistrationData;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @Before
    public void setUp() throws Exception {
        PhoneHost.prepare(ApplicationProvider.getApplicationContext());
    }

    /**
     * The registration type travels as an int ordinal, so reordering the RegistrationType
     * constants changes what the screen receives.
     */
    private static RegistrationActivity open(String targetId) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RegistrationActivity.class)
                .putExtra("shipping_type", "N")
                .putExtra("prize_title", "Prize")
                .putExtra("registration_type", RegistrationFragment.RegistrationType.Lottery.ordinal())
                .putExtra("target_id", targetId);
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        // The form is added after setup returns, so findViewById can be null until this wait
        // passes.
        PrizeScreens.waitFor(() -> activity.findViewById(R.id.lastName) != null);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Passing 0 skips nothing, since 0 is never a valid Android resource id; passing a field's id
     * leaves only that field blank.
     */
    private static void fillAllBut(Activity activity, int skipped) {
        int[] ids = {R.id.lastName, R.id.firstName, R.id.name, R.id.phone, R.id.email, R.id.address};
        String[] values = {"Yamada", "Taro", "taro", "0312345678", "taro@example.com", "1-2-3 Tokyo"};
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != skipped) type(activity, ids[i], values[i]);
        }
    }

    @Test
    public void aLotteryRegistrationIsConfirmedSentAndThenShownAsRegistered() throws Exception {
        RegistrationActivity activity = open("R1");
        // Before any registration, the registered view with submitEmailButton is absent.
        assertNull(activity.findViewById(R.id.submitEmailButton));
        fillAllBut(activity, 0);

        // nextButton moves from the form to a confirmation step; its submitButton sends the
        // registration only after the dialog's positive button is pressed.
        activity.findViewById(R.id.nextButton).performClick();
        PrizeScreens.waitFor(() -> activity.findViewById(R.id.submitButton) != null);
        activity.findViewById(R.id.submitButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        PrizeScreens.waitFor(() -> activity.findViewById(R.id.submitEmailButton) != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_callbacks"));
        String uuid = activity.getFenrevikApplication().getUser().getUuid();
        // Reads the record back from the server by the user's uuid and target id, so the check
        // covers what was sent, not just what the screen shows.
        RegistrationData stored = AccountApi.getService().getLotteryRegistration(uuid, "R1").execute().body();
        assertEquals(1, stored.status);
        assertEquals("Yamada", stored.lastName);
        assertEquals("R1", stored.lotteryId);
    }

    @Test
    public void anEmptyRequiredFieldShowsItsErrorAndStaysOnTheForm() throws Exception {
        RegistrationActivity activity = open("R2");
        fillAllBut(activity, R.id.lastName);

        activity.findViewById(R.id.nextButton).performClick();
        // The condition holds at once, so this is a single pass of waitFor before the checks
        // below.
        PrizeScreens.waitFor(() -> true);

        assertEquals(activity.getString(R.string.X2),
                String.valueOf(((EditText) activity.findViewById(R.id.lastName)).getError()));
        // Only the skipped field carries an error. submitButton stays absent because the form did
        // not advance.
        assertNull(((EditText) activity.findViewById(R.id.firstName)).getError());
        assertNull(activity.findViewById(R.id.submitButton));
    }

    @Test
    public void theRegisteredDummyPrizeOpensItsFilledUpdateForm() throws Exception {
        // No typing is needed: this id opens straight on the registered view with the saved values
        // already in the fields.
        RegistrationActivity activity = open("Dummy102");

        assertNotNull(activity.findViewById(R.id.submitEmailButton));
        assertEquals("ダミーのニックネーム", ((EditText) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("1234567", ((EditText) activity.findViewById(R.id.zip)).getText().toString());
        assertEquals("09012345678", ((EditText) activity.findViewById(R.id.phone)).getText().toString());
    }
}
