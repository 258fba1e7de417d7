package model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.fenrevik.R;

import java.io.Serializable;

/**
 * A prize of the prize tab, a lottery result and another game's prize, as the game server sends it.
 * Its JSON names are the field names. countdown is the seconds left until the draw (or until the
 * prize closes); it is over once countdown reaches 0.
 */
public class Prize implements Serializable {

    public enum Status {Yet, Done}

    public String id;
    public String title;
    public String code;
    public String image;
    public String admin;
    public String date;
    public String description;
    public String url;
    public String link;
    public String puzzleId;
    public String campaignPrizeId;
    public String shippingType;
    public String footerText;
    /** 1 = a winning prize, 0 = a losing one. */
    public int tier;
    public int max_count;
    public int serial;
    public int number;
    public int rank;
    public int countdown;
    public int remainingCount;
    public int point;
    /** 1 = won and the winner has not registered yet. */
    public int flagA;
    /** 1 = the result is announced. */
    public int flagB;
    /** 1 = the winner was notified. */
    public int flagC;
    public boolean featured;
    public boolean oneUnit;
    public boolean flash;
    public boolean applied;

    public Status getStatus() {
        return countdown > 0 ? Status.Yet : Status.Done;
    }

    public boolean isWin() {
        return tier == 1;
    }

    public boolean isApplied() {
        return applied;
    }

    public boolean isAnnounced() {
        return flagB == 1;
    }

    public boolean hasRibbon() {
        return flash;
    }

    /** A won prize whose winner has not registered yet. */
    public boolean hasBadge() {
        return isWin() && flagA == 1;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isOneUnit() {
        return oneUnit;
    }

    public boolean isFlash() {
        return flash;
    }

    public boolean isAvailable() {
        return getStatus() == Status.Yet && (!oneUnit || remainingCount > 0);
    }

    public boolean isLocked() {
        return !isAvailable();
    }

    public String getName(Context context) {
        return title != null ? title : "";
    }

    public String getTitle(Context context) {
        return getName(context);
    }

    public String getLocalizedTitle(Context context) {
        return getName(context);
    }

    public String formatTitle(Resources resources) {
        return resources.getString(R.string.prize_title_format, title != null ? title : "");
    }

    public String getImageUrl(Context context) {
        return image != null ? image : "";
    }

    public String getDate(Context context) {
        return date != null ? date : "";
    }

    public String getDescription(Context context) {
        return description != null ? description : "";
    }

    public String getSummary(Context context) {
        return context.getString(R.string.prize_summary_format, getDate(context), getDescription(context));
    }

    public String getSubtitle(Context context) {
        return context.getString(R.string.prize_number_format, number, rank);
    }

    public String getInfo(Context context) {
        return context.getString(R.string.prize_info_format, point, remainingCount);
    }

    public String getDisplayUrl(Context context) {
        return url != null ? url : "";
    }

    public String getLinkText(Context context) {
        return TextUtils.isEmpty(link) ? context.getString(R.string.prize_link_default) : link;
    }

    /** The time left, as h:mm:ss. */
    public String getTimeText(Context context) {
        int seconds = Math.max(countdown, 0);
        return context.getString(R.string.prize_time_format, seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public String getStatusText(Context context) {
        if (getStatus() == Status.Yet) {
            return context.getString(R.string.prize_status_yet, getTimeText(context));
        }
        return context.getString(isWin() ? R.string.prize_status_win : R.string.prize_status_done);
    }

    public String getFooter(Context context) {
        return context.getString(R.string.result_footer_prize, getDate(context));
    }

    public String getCampaignFooter(Context context) {
        return context.getString(R.string.result_footer_campaign, getDate(context));
    }
}
