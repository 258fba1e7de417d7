/*
 * Tests the screen that shows a drawn prize's result, under Robolectric. prize builds a Prize with
 * a given id and tier plus a fixed title and shipping type. open passes it and an optional Coupon
 * as intent extras, then waits for continueButton. With tier 1, the win layout shows a headline
 * built from the title and records the prize id as read in the puzzle preference store. Continue
 * then finishes with result 1, and register starts the prize's registration. With tier 0, the lost
 * layout shows the coupon's ticket count when one is given, otherwise the draw date, and close
 * cancels.
 */
package com.fenrevik.main.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.R;
import com.fenrevik.main.PrizeScreens;
import com.fenrevik.slide.PhoneHost;
import com.fenrevik.main.coupon.CouponActivity;
import com.fenrevik.main.registration.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.lottery.Coupon;
import app.lottery.LotteryAlreadyRead;
import app.util.PreferenceStore;
import model.Prize;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void setUp() throws Exception {
        PhoneHost.prepare(ApplicationProvider.getApplicationContext());
    }

    /**
     * In these tests the tier picks the layout: 1 shows registerButton, 0 leaves it out.
     */
    private static Prize prize(String id, int tier) {
        Prize prize = new Prize();
        prize.id = id;
        prize.tier = tier;
        prize.title = "Prize " + id;
        prize.shippingType = "O";
        return prize;
    }

    /**
     * coupon may be null; every test waits for continueButton here, so both win and lost layouts
     * are expected to contain it.
     */
    private static ResultActivity open(Prize prize, Coupon coupon) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ResultActivity.class)
                .putExtra("prize", prize).putExtra("coupon", coupon);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        PrizeScreens.waitFor(() -> activity.findViewById(R.id.continueButton) != null);
        return activity;
    }

    @Test
    public void winShowsTheWinLayoutMarksThePrizeReadAndContinueReturnsOne() throws Exception {
        ResultActivity activity = open(prize("W1", 1), null);

        assertNotNull(activity.findViewById(R.id.registerButton));
        assertEquals("Result of “Prize W1”", ((TextView) activity.findViewById(R.id.headline)).getText().toString());
        // Read right after open with no click, so the prize is marked read while the screen sets
        // up.
        LotteryAlreadyRead read = PreferenceStore.getPuzzleStore(activity)
                .getObject("lottery_already_read", LotteryAlreadyRead.class);
        assertTrue(read.getPrizes().contains("W1"));

        activity.findViewById(R.id.continueButton).performClick();
        assertTrue(activity.isFinishing());
        // Continue sets result code 1, not RESULT_OK, which is -1.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void registerOpensTheLotteryRegistrationOfThePrize() throws Exception {
        ResultActivity activity = open(prize("W2", 1), null);

        activity.findViewById(R.id.registerButton).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), started.intent.getComponent().getClassName());
        // The registration is started for a result with request code 16. registration_type is read
        // with -1 as default, so a missing extra fails the check rather than passing as 0.
        assertEquals(16, started.requestCode);
        assertEquals("W2", started.intent.getStringExtra("target_id"));
        assertEquals(0, started.intent.getIntExtra("registration_type", -1));
    }

    @Test
    public void aLostPrizeWithACouponShowsTheCouponLayoutAndOpensTheCoupons() throws Exception {
        Coupon coupon = new Coupon();
        coupon.couponId = "CP9";
        coupon.tickets = 2;
        ResultActivity activity = open(prize("C1", 0), coupon);

        assertNull(activity.findViewById(R.id.registerButton));
        // The coupon's ticket count, 2, is formatted into the label as "2 tickets".
        assertEquals("2 tickets", ((TextView) activity.findViewById(R.id.couponTickets)).getText().toString());

        // A lost prize with a coupon starts CouponActivity with a plain start, not for a result.
        activity.findViewById(R.id.couponButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aLostPrizeShowsWhenItWasDrawnAndCloseCancels() throws Exception {
        Prize lost = prize("L1", 0);
        lost.date = "2024/01/01";
        ResultActivity activity = open(lost, null);

        assertEquals("Drawn on 2024/01/01", ((TextView) activity.findViewById(R.id.footerText)).getText().toString());
        activity.findViewById(R.id.closeButton).performClick();

        // Close leaves RESULT_CANCELED, unlike continue in the win test, which sets 1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
