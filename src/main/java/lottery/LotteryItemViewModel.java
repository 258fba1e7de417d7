/*
 * Adapts one LotteryItem, a prize with an optional coupon, for a prize row. The constructor
 * computes the strings, icon and visibilities once. statusText and the buttonText derived from it
 * stay observable, and the adapter's timer refreshes them through refreshStatus. A primary click
 * either shows a toast, opens the result directly, or redeems the coupon through AccountApi.
 * Loading state is reported to the LoadingListener: true before the request and false in every
 * response and failure path. openLink opens the prize URL in a browser and logs an analytics
 * event.
 */
package lottery;

import account.User;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import api.AccountApi;

import app.util.AnalyticsLogger;
import app.util.ToastUtils;

import com.fenrevik.R;
import com.fenrevik.main.MainActivity2;

import java.util.HashMap;

import lotteryitem.LotteryItem;

import model.Prize;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LotteryItemViewModel {
    private MainActivity2 activity;
    private LoadingListener listener;
    public final LotteryItem item;
    public final String puzzleId;
    public final String title;
    public final String url;
    public final String subtitle;
    public final String description;
    public final Drawable icon;
    public final int primaryVisibility;
    public final int secondaryVisibility;
    public final int ribbonVisibility;
    public final int badgeVisibility;
    /**
     * Set only by the statusText callback, never directly, so it always reflects the prize status
     * at the last status change.
     */
    public final ObservableField<String> buttonText = new ObservableField<>();
    public final ObservableField<String> statusText = new ObservableField<>();
    public final boolean done;

    LotteryItemViewModel(MainActivity2 activity, LoadingListener listener, LotteryItem item) {
        this.activity = activity;
        this.listener = listener;
        this.item = item;

        this.puzzleId = item.prize.puzzleId;
        this.title = item.prize.getLocalizedTitle(activity);
        this.url = item.prize.getDisplayUrl(activity);
        this.subtitle = item.prize.getSubtitle(activity);
        this.description = item.prize.getDescription(activity);

        // Button text follows every status text update
        this.statusText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Any status other than Yet, including Done, gets the done label.
                buttonText.set(item.prize.getStatus() == Prize.Status.Yet ?
                        activity.getString(R.string.lottery_button_yet) :
                        activity.getString(R.string.lottery_button_done));
            }
        });
        // The callback is registered before this first set, so buttonText is filled at
        // construction too. ObservableField notifies only when the new value is a different object
        // from the old one.
        this.statusText.set(item.prize.getStatusText(activity));
        // Exactly one of the primary and secondary views is visible: applied prizes show the
        // secondary one with the applied icon.
        if (item.prize.isApplied()) {
            this.icon = ToastUtils.getDrawable(activity, R.drawable.lottery_icon_applied);
            this.primaryVisibility = View.GONE;
            this.secondaryVisibility = View.VISIBLE;
        } else {
            this.icon = ToastUtils.getDrawable(activity, R.drawable.lottery_icon_default);
            this.primaryVisibility =  View.VISIBLE;
            this.secondaryVisibility = View.GONE;
        }
        this.ribbonVisibility = item.prize.hasRibbon() ? View.VISIBLE : View.GONE;
        this.badgeVisibility = item.prize.hasBadge() ? View.VISIBLE : View.GONE;
        // done is captured once at bind time; onPrimaryClick checks the live prize status.
        this.done = item.prize.getStatus() == Prize.Status.Done;
    }

    /**
     * Called only from onPrimaryClick when item.coupon is non-null, so couponId is read from an
     * existing coupon.
     */
    private void redeemCoupon() {

        setLoading(true);

        User user = activity.getFenrevikApplication().getCurrentUser();

        // enqueue runs the request asynchronously. Retrofit on Android delivers these callbacks on
        // the main thread, which allows the toasts and the openResult call.
        AccountApi.getInstance().useCoupon(user.getUuid(), item.coupon.couponId)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        // Loading is cleared before branching, so every response path, including
                        // the error toasts, ends the spinner.
                        setLoading(false);

                        if (response.isSuccessful() && response.body() != null) {
                            String body = response.body();

                            // A numeric body is the user's new ticket count, for example "12" sets
                            // 12 tickets before the result opens with the coupon. isNumeric is
                            // false for an empty string or a sign, so those fall to the later
                            // checks.
                            if (StringUtils.isNumeric(body)) {
                                user.setTicket(Integer.valueOf(body));
                                activity.openResult(item.prize, item.coupon);

                            } else if (body.equals("coupon_invalid") || body.equals("coupon_expiration") ||
                                    body.equals("coupon_already")) {
                                // These three known coupon error replies still open the result
                                // screen, but without the coupon.
                                activity.openResult(item.prize, null);

                            } else {
                                ToastUtils.showNetworkError(activity);
                            }

                        } else {
                            // A 503 shows the service-unavailable message. Any other failure code, or a
                            // success with no body, shows the network error.
                            if (response.code() == 503) {
                                // Any other 2xx body that is neither numeric nor a known code
                                // falls to the network error in the branch above.
                                ToastUtils.showServiceUnavailable(activity);

                            } else {
                                ToastUtils.showNetworkError(activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        setLoading(false);
                        ToastUtils.showNetworkError(activity);
                    }
                });
    }

    /**
     * The listener is optional, and a null one makes loading changes silent.
     */
    private void setLoading(boolean isLoading) {
        if (listener != null) {
            listener.onLoadingChanged(isLoading);
        }
    }

    /**
     * Returns the prize's link field, which differs from the url field that openLink opens.
     */
    public String getLink() {
        return item.prize.link;
    }

    public void openLink() {

        this.activity.playTapSound();

        Timber.d("puzzleId:%s url:%s", item.prize.id, item.prize.url);

        // Uri.parse does not validate the URL. startActivity then needs an app that handles
        // ACTION_VIEW for it.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(item.prize.url));
        activity.startActivity(browser);

        HashMap<String, Object> params = new HashMap<>();
        // The analytics event records the prize id and the opened URL under the Lottery_Detail
        // name.
        params.put("PrizeID", item.prize.id);
        params.put("URL", item.prize.url);
        AnalyticsLogger.logEventParams(activity, "Lottery_Detail", params);
    }

    /**
     * Reads the live prize status rather than the done field, so a prize that finished after
     * binding is accepted.
     */
    public void onPrimaryClick() {

        Timber.d("puzzleId:%s", item.prize.id);

        this.activity.playTapSound();

        if (item.prize.getStatus() != Prize.Status.Done) {
            ToastUtils.showToast(activity, R.string.lottery_not_done);

        } else if (item.coupon == null) {
            // Without a coupon there is nothing to redeem, so the result opens right away with a
            // null coupon.
            setLoading(true);
            activity.openResult(item.prize, null);

        } else {
            redeemCoupon();
        }
    }
    /**
     * Called once a second by the adapter's timer. It also triggers the buttonText callback when
     * the text object changes.
     */
    void refreshStatus() {
        this.statusText.set(item.prize.getStatusText(this.activity));
    }

    interface LoadingListener {
        void onLoadingChanged(boolean isLoading);
    }
}
