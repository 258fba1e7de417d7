/*
 * Holds the display strings for a result layout, computed once in the constructor from the prize,
 * the optional coupon and the activity's resources, and handles the layout's button actions.
 * Actions that need the fragment go through the ResultListener set by attach. After detach those
 * actions are skipped, while tap sounds and the coupon screen still work through the activity.
 */
package com.fenrevik.main.result;

import androidx.annotation.Nullable;

import app.lottery.Coupon;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.main.coupon.CouponActivity;
import com.fenrevik.main.registration.RegistrationActivity;

import model.CampaignItem;
import model.Prize;
import account.User;

public class ResultPresenter {

    interface ResultListener {
        void apply();
        void shareResult();
    }

    private ResultListener listener;
    private BaseActivity activity;

    public final Prize prize;
    @Nullable
    public final Coupon coupon;
    public final String prizeTitle;
    public final String prizeSummary;
    public final String headline;
    public final String couponTickets;
    public final String userTickets;
    public final String footerText;
    public final String buttonLabel;

    ResultPresenter(BaseActivity activity, Prize prize, @Nullable Coupon coupon) {
        this.activity = activity;
        this.prize = prize;
        this.coupon = coupon;
        this.prizeTitle = prize.title;
        this.prizeSummary = prize.getSummary(activity);
        this.headline = activity.getString(R.string.result_headline, prize.formatTitle(activity.getResources()));

        // Without a coupon both ticket strings are empty; otherwise they show the user's current
        // tickets and the coupon's tickets in the same ticket_count format.
        if (coupon == null) {
            userTickets = "";
            couponTickets = "";
        } else {
            User user = this.activity.getFenrevikApplication().getUser();
            userTickets = this.activity.getString(R.string.ticket_count, user.getTicket());
            couponTickets = this.activity.getString(R.string.ticket_count, coupon.tickets);
        }

        // Campaign items get their own button label and footer; any other prize uses the regular
        // ones.
        if (prize instanceof CampaignItem) {
            buttonLabel = activity.getString(R.string.result_button_campaign);
            footerText = prize.getCampaignFooter(activity);
        } else {
            buttonLabel = activity.getString(R.string.result_button_prize);
            footerText = prize.getFooter(activity);

        }
    }

    public void onContinue() {
        activity.playTapSound();
        if (listener != null) listener.apply();
    }

    /**
     * Opens the coupon screen directly, with no tap sound and no listener check.
     */
    public void openCoupon() {
        CouponActivity.launch(activity);
    }

    public String getFooterText() {
        return footerText;
    }

    public void detach() {
        listener = null;
    }

    public void onRegisterClick() {
        activity.playTapSound();
        // Sharing and opening registration both happen only while a listener is attached, so after
        // detach a tap only plays the sound.
        if (listener != null) {
            listener.shareResult();
            RegistrationActivity.startFromLotteryItem(activity, prize);
        }
    }

    public void attach(ResultListener listener) {
        this.listener = listener;
    }

    public void onDismiss() {
        activity.playTapSound();
    }
}
