/*
 * Tests the notification, contact and legal pages of settings, under Robolectric. The notification
 * test compares each switch with the matching flag on the current User after a click and a direct
 * change. Its five switch ids and five getters are paired by position. The contact test checks the
 * FAQ list against string arrays and the mail intent it sends. The legal test checks title and
 * body text for the policy and agreement pages.
 */
package com.fenrevik.main.settings;

import static com.fenrevik.main.settings.SettingsScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.fenrevik.main.settings.contact.SettingsContactActivity;
import com.fenrevik.main.settings.detail.SettingsDetailActivity;
import com.fenrevik.main.settings.detail.SettingsDetailActivity.SettingsDetailType;
import com.fenrevik.slide.PhoneHost;
import com.fenrevik.slide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.User;

/** Notification switches, contact and legal pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @Before
    public void setUp() throws Exception {
        PhoneHost.prepare(app());
    }

    @Test
    public void aNotificationSwitchStoresEachFlagInItsOwnSlot() {
        SettingsDetailActivity activity = open(SettingsDetailType.Notification, null).get();
        // The same User object is read again after the changes, so the switches must write into
        // this object.
        User user = app().getCurrentUser();
        CompoundButton lottery = activity.findViewById(R.id.lottery_switch);
        assertEquals(user.getNotificationLottery(), lottery.isChecked());
        assertEquals(user.getNotificationSpecialPrize(), ((CompoundButton) activity.findViewById(R.id.special_prize_switch)).isChecked());

        // performClick toggles through the click path, while setChecked changes the state
        // directly; both kinds must reach the user.
        lottery.performClick();
        ((CompoundButton) activity.findViewById(R.id.notice_switch)).setChecked(false);
        // Runs queued main-thread work so the flag writes land before the switches are read.
        idle();
        boolean[] switches = new boolean[5];
        int[] ids = {R.id.lottery_switch, R.id.prize_switch, R.id.puzzle_switch, R.id.special_prize_switch, R.id.notice_switch};
        for (int i = 0; i < ids.length; i++) {
            switches[i] = ((CompoundButton) activity.findViewById(ids[i])).isChecked();
        }
        // Paired by index, so a switch that writes into another switch's flag shows up as a
        // mismatch.
        assertArrayEquals(switches, new boolean[] {user.getNotificationLottery(), user.getNotificationPrize(),
                user.getNotificationPuzzle(), user.getNotificationSpecialPrize(), user.getNotificationNotice()});
        // After one click this is false, so the lottery flag was on when the screen opened.
        assertFalse(user.getNotificationLottery());
        assertFalse(user.getNotificationFlash());
    }

    @Test
    public void contactShowsTheFaqAndMailsSupportWithTheUser() {
        SettingsContactActivity activity = Robolectric.buildActivity(SettingsContactActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.contact_list);
        String[] questions = activity.getResources().getStringArray(R.array.contact_group_titles);
        // One group per entry of contact_group_titles.
        assertEquals(questions.length, list.getExpandableListAdapter().getGroupCount());
        // Group 1 is expanded first; its child 0 must equal entry 1 of contact_child_texts.
        list.expandGroup(1);
        assertEquals(activity.getResources().getStringArray(R.array.contact_child_texts)[1],
                list.getExpandableListAdapter().getChild(1, 0));

        click(activity, R.id.email_button);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {string(R.string.contact_email_address)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mail body must carry the user's uuid.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app().getUser().getUuid()));
    }

    @Test
    public void theLegalPagesShowTheirDocument() {
        SettingsDetailActivity activity = open(SettingsDetailType.Policy, null).get();
        assertEquals(string(R.string.K1), text(activity, R.id.title_text).toString());
        assertEquals(string(R.string.legal_policy_text), text(activity, R.id.legal_text).toString());
        // Replaces the variable with a new screen for the agreement page.
        activity = open(SettingsDetailType.Agreement, null).get();
        assertEquals(string(R.string.legal_agreement_text), text(activity, R.id.legal_text).toString());
    }
}
