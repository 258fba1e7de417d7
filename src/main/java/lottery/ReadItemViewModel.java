/*
 * Adapts one CampaignItem for a campaign row. The constructor computes its display strings once,
 * and statusText stays observable so the adapter's timer can refresh it through refreshStatus.
 * openLinkAndTrack opens the campaign URL and logs an analytics event. openResult shows a toast
 * unless the live prize status is Done, and otherwise reports loading and opens the result with no
 * coupon.
 */
package lottery;

import android.content.Intent;
import android.net.Uri;

import androidx.databinding.ObservableField;

import app.util.AnalyticsLogger;
import app.util.ToastUtils;

import com.fenrevik.R;
import com.fenrevik.main.MainActivity2;

import java.util.HashMap;

import lotteryitem.CampaignItem;

import model.Prize;

import timber.log.Timber;

public class ReadItemViewModel {
    private MainActivity2 activity;
    private ReadLoadingListener listener;

    public final CampaignItem item;
    public final String puzzleId;
    public final String title;
    public final String url;
    public final String subtitle;
    public final String description;
    public final ObservableField<String> statusText = new ObservableField<>();
    public final boolean done;

    ReadItemViewModel(MainActivity2 activity, ReadLoadingListener listener,
                      CampaignItem item) {
        this.activity = activity;
        this.listener = listener;
        this.item = item;

        this.puzzleId = item.prize.puzzleId;
        this.title = item.prize.getLocalizedTitle(activity);
        this.url = item.prize.getDisplayUrl(activity);
        this.subtitle = item.prize.getSubtitle(activity);
        this.description = item.prize.getDescription(activity);
        this.statusText.set(item.prize.getStatusText(activity));
        // done is captured once at bind time, and openResult checks the live prize status
        // rather than this copy.
        this.done = item.prize.getStatus() == Prize.Status.Done;
    }

    /**
     * Only ever reports true, since this model starts loading but never ends it.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onLoadingChanged(true);
        }
    }

    public String getLink() {
        return item.prize.link;
    }

    public void openLinkAndTrack() {

        Timber.d("puzzleId:%s url:%s", item.prize.id, item.prize.url);

        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(item.prize.url));
        activity.startActivity(browser);

        HashMap<String, Object> params = new HashMap<>();
        // Campaign rows are logged by campaignPrizeId under their own event name, apart from plain
        // prize rows.
        params.put("CampaignPrizeID", item.prize.campaignPrizeId);
        params.put("URL", item.prize.url);
        AnalyticsLogger.logEventParams(activity, "Campaign_Lottery_Detail", params);
    }

    public void openResult() {
        Timber.d("puzzleId:%s", item.prize.id);

        // Reads the live status rather than done, so a prize that finished after binding is
        // accepted.
        if (item.prize.getStatus() != Prize.Status.Done) {
            ToastUtils.showToast(activity, R.string.lottery_not_done);

        } else {
            // Loading is reported before the result screen opens.
            notifyListener();
            activity.openResult(item.prize, null);
        }
    }

    /**
     * Called once a second by the adapter's timer for each bound campaign row.
     */
    void refreshStatus() {
        this.statusText.set(item.prize.getStatusText(this.activity));
    }

    interface ReadLoadingListener {
        void onLoadingChanged(boolean isLoading);
    }
}
