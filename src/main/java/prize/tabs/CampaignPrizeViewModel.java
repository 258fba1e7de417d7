/*
 * Presents one campaign entry of a prize list to a data-bound row. The constructor reads every
 * display value from the wrapped campaign once, so these fields never change afterwards; only
 * statusText is observable, and refreshStatus re-reads it. Taps either hand the campaign to the
 * DetailClickListener or open its URL in an external activity and log an analytics event.
 */
package prize.tabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;

import app.util.AnalyticsLogger;

import com.safedk.android.utils.Logger;
import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import java.util.HashMap;

import model.Campaign;
import model.Prize;

import timber.log.Timber;

import item.CampaignItem;

public class CampaignPrizeViewModel {
    public final CampaignItem prizeItem;
    public final String prizeId;
    public final String prizeName;
    public final String prizeUrl;
    public final String prizeInfo;
    public final boolean isYet;
    /**
     * Observable so a bound view picks up a new status when refreshStatus runs, without the view
     * model being rebuilt.
     */
    public final ObservableField<String> statusText = new ObservableField<>();
    private DetailClickListener listener;
    private BaseActivity context;
    public final String buttonLabel;
    public final int buttonColor;

    public interface DetailClickListener {
        void onDetailClick(Campaign prize);
    }

    CampaignPrizeViewModel(BaseActivity context, DetailClickListener listener, CampaignItem prizeItem) {
        this.context = context;
        this.listener = listener;
        this.prizeItem = prizeItem;
        prizeId = prizeItem.campaign.code;
        prizeName = prizeItem.campaign.getName(context);
        prizeUrl = prizeItem.campaign.getImageUrl(this.context);
        prizeInfo = prizeItem.campaign.getInfo(this.context);
        statusText.set(prizeItem.campaign.getStatusText(this.context));
        // True only when the campaign status is Prize.Status.Yet, and fixed at construction even
        // though statusText can change later.
        isYet = (prizeItem.campaign.getStatus() == Prize.Status.Yet);

        // A campaign that needs points (requiredPoint 1 or more) gets the e0 label and E color; a
        // requiredPoint of 0 or below gets f0 and d.
        if (prizeItem.campaign.requiredPoint > 0){
            buttonLabel =  context.getString(R.string.e0);
            buttonColor = ContextCompat.getColor(context,R.color.E);
        } else {
            buttonLabel =  context.getString(R.string.f0);
            buttonColor = ContextCompat.getColor(context,R.color.d);
        }
    }

    public void onTap() {
        Timber.d("puzzleId:%s", prizeItem.campaign.id);
        context.playTapSound();
        // The listener may be null, in which case a tap only logs and plays the sound.
        if (listener != null) {
            listener.onDetailClick(prizeItem.campaign);
        }
    }

    public String getDescription() {
        return prizeItem.campaign.description;
    }

    public void openUrl() {
        Timber.d("puzzleId:%s url:%s", prizeItem.campaign.id, prizeItem.campaign.url);
        context.playTapSound();
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(prizeItem.campaign.url));
        startViewIntent(context, webIntent);

        // Analytics is logged after the activity is started, keyed by campaignPrizeId rather than
        // by code.
        HashMap<String, Object> params = new HashMap<>();
        params.put("CampaignPrizeID", prizeItem.campaign.campaignPrizeId);
        params.put("URL", prizeItem.campaign.url);
        AnalyticsLogger.logEventParams(context, "Campaign_Prize_Detail", params);
    }

    void refreshStatus() {
        statusText.set(prizeItem.campaign.getStatusText(context));
    }

    public static void startViewIntent(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without starting any activity.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
