/*
 * Walks a Robolectric run from the coupon screen into a gift registration and back to the user's
 * ticket count. setUp prepares the phone host for the application context before each test. The
 * test builds CouponActivity and polls with PrizeScreens.waitFor until its list holds one gift. It
 * checks the ticket label against the User held by the application. Clicking that gift must start
 * RegistrationActivity with target_id G1. The test builds that activity from the captured intent,
 * submits the form, confirms the dialog, and polls the same User object for the new count.
 */
package com.fenrevik.main.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.R;
import com.fenrevik.main.PrizeScreens;
import com.fenrevik.slide.PhoneHost;
import com.fenrevik.main.registration.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import account.User;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Before
    public void setUp() throws Exception {
        PhoneHost.prepare(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void theCouponScreenListsTheGiftsAndTheTicketsAndAGiftRegistrationSetsTheTickets() throws Exception {
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ListView gifts = coupons.findViewById(R.id.couponList);
        // Polls because the adapter can still be null or empty right after setup; reading it at
        // once could throw or see zero items.
        PrizeScreens.waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 1);
        User user = coupons.getFenrevikApplication().getUser();
        assertEquals("Tickets: " + user.getTicket(), ((TextView) coupons.findViewById(R.id.ticketText)).getText().toString());
        assertEquals("Gift coupon", gifts.getAdapter().getItem(0));

        gifts.performItemClick(null, 0, 0);
        // The started intent is only recorded by Robolectric, so the registration screen is built
        // by hand from it below.
        Intent started = shadowOf(coupons).getNextStartedActivity();
        assertEquals("G1", started.getStringExtra("target_id"));
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, started).setup().get();
        PrizeScreens.waitFor(() -> registration.findViewById(R.id.submitButton) != null);
        int[] ids = {R.id.lastName, R.id.firstName, R.id.phone, R.id.email};
        String[] values = {"Yamada", "Hanako", "0312345678", "hanako@example.com"};
        // The two arrays are paired by index, so adding a field means adding to both at the same
        // position.
        for (int i = 0; i < ids.length; i++) ((EditText) registration.findViewById(ids[i])).setText(values[i]);
        registration.findViewById(R.id.submitButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the stand-in starts with 3 tickets and a gift registration spends one
        PrizeScreens.waitFor(() -> user.getTicket() == 2);
    }
}
