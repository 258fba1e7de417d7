/*
 * Presents one prize row to data binding. The constructor reads names, dates and status from the
 * wrapped prize and turns its featured, one-unit and flash flags into a drawable and View
 * visibility constants, fixed for the object's lifetime. Only statusText is observable, and
 * refreshStatus re-reads it. onApplyClick hands the prize to the ApplyClickListener, and openUrl
 * opens the prize URL externally and logs analytics.
 */
package prize.tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.databinding.ObservableField;

import app.util.AnalyticsLogger;
import util.CommonUtils;

import com.safedk.android.utils.Logger;
import com.fenrevik.R;
import com.fenrevik.ad.AppOpenManager;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.playabletutorial.EventTracker;
import com.fenrevik.playabletutorial.TrackingEvent;

import java.util.HashMap;

import model.Prize;

import timber.log.Timber;

import item.PrizeItem;

public class PrizeViewModel {
    public final PrizeItem prizeItem;
    public final String prizeId;
    public final String prizeName;
    public final String prizeUrl;
    public final String prizeDate;
    public final String prizeInfo;
    public final Drawable placeholderIcon;
    public final int iconVisibility;
    public final int infoVisibility;
    public final int applyVisibility;
    public final int ribbonVisibility;
    public final boolean isYet;
    public final ObservableField<String> statusText = new ObservableField<>();
    private BaseActivity context;
    private ApplyClickListener listener;

    public interface ApplyClickListener {
        void onApplyClicked(Prize prize);
    }

    PrizeViewModel(BaseActivity context, ApplyClickListener listener, PrizeItem prizeItem) {
        this.context = context;
        this.listener = listener;
        this.prizeItem = prizeItem;
        // prizeId holds the prize code, not its id, while logging and analytics use prize.id.
        prizeId = prizeItem.prize.code;
        prizeName = prizeItem.prize.getName(this.context);
        prizeUrl = prizeItem.prize.getImageUrl(this.context);
        prizeDate = prizeItem.prize.getDate(this.context);
        prizeInfo = prizeItem.prize.getInfo(this.context);
        statusText.set(prizeItem.prize.getStatusText(this.context));

        // Featured prizes use drawable t, hide the icon and show the info text; all other prizes
        // use u and the reverse visibilities.
        if (prizeItem.prize.isFeatured()) {
            placeholderIcon = CommonUtils.getDrawable(this.context, R.drawable.t);
            iconVisibility = View.GONE;
            infoVisibility = View.VISIBLE;
        } else {
            placeholderIcon = CommonUtils.getDrawable(this.context, R.drawable.u);
            iconVisibility = View.VISIBLE;
            infoVisibility = View.GONE;
        }
        // Visibilities are precomputed as View.VISIBLE or View.GONE, so a layout can bind them
        // directly.
        applyVisibility = prizeItem.prize.isOneUnit() ? View.VISIBLE : View.GONE;
        ribbonVisibility = prizeItem.prize.isFlash() ? View.VISIBLE : View.GONE;
        // True only for status Yet; unlike statusText, refreshStatus does not update it.
        isYet = (prizeItem.prize.getStatus() == Prize.Status.Yet);
    }

    public void onApplyClick() {
        Timber.d("puzzleId:%s", prizeItem.prize.id);
        context.playTapSound();
        // The tracking event is sent even when no listener is set.
        EventTracker.track(new TrackingEvent("OnTapPrizeApply"));
        if (listener != null) {
            listener.onApplyClicked(prizeItem.prize);
        }
    }

    public String getDescription() {
        return prizeItem.prize.description;
    }

    public void openUrl() {
        Timber.d("PrizeID:%s url:%s", prizeItem.prize.id, prizeItem.prize.url);
        context.playTapSound();
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(prizeItem.prize.url));
        startViewIntent(context, webIntent);

        HashMap<String, Object> params = new HashMap<>();
        params.put("PrizeID", prizeItem.prize.id);
        params.put("URL", prizeItem.prize.url);
        AnalyticsLogger.logEventParams(context, "Prize_Detail", params);
        // Sets the AppOpenManager companion's skip-next flag after the external activity is
        // started and the event is logged.
        AppOpenManager.Companion.setSkipNext(true);
    }

    void refreshStatus() {
        statusText.set(prizeItem.prize.getStatusText(context));
    }

    public static void startViewIntent(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without starting anything.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
