package model;

import android.content.Context;

import com.fenrevik.R;

import java.io.Serializable;

/**
 * A campaign of the prize tab: its prize is applied for with requiredPoint points (none when 0).
 * countdown is the seconds left until it closes.
 */
public class Campaign implements Serializable {
    public String id;
    public String code;
    public String campaignPrizeId;
    public String title;
    public String image;
    public String description;
    public String url;
    public int requiredPoint;
    public int countdown;

    public Prize.Status getStatus() {
        return countdown > 0 ? Prize.Status.Yet : Prize.Status.Done;
    }

    public String getName(Context context) {
        return title != null ? title : "";
    }

    public String getImageUrl(Context context) {
        return image != null ? image : "";
    }

    public String getInfo(Context context) {
        return context.getString(R.string.campaign_info_format, requiredPoint);
    }

    public String getStatusText(Context context) {
        int seconds = Math.max(countdown, 0);
        return getStatus() == Prize.Status.Yet
                ? context.getString(R.string.prize_status_yet,
                        context.getString(R.string.prize_time_format, seconds / 3600, seconds / 60 % 60, seconds % 60))
                : context.getString(R.string.prize_status_done);
    }
}
