/*
 * Fetches lottery data from the account API for the current user and exposes loading, error, tab
 * and point state as observable fields for data binding. A fragment creates it with the host
 * activity, registers a LotteryResultListener, calls loadLotteryData to start each request, and
 * calls release at teardown. The request callbacks clear the loading flag, set the error flag on
 * failure, show a toast when the host is on tab 2, and hand successful bodies to the listener.
 * Responses are padded with fixed dummy prizes when a preference flag is on.
 */
package lottery;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import api.AccountApi;

import com.fenrevik.R;
import com.fenrevik.main.MainActivity2;
import com.fenrevik.playabletutorial.EventTracker;
import com.fenrevik.playabletutorial.TrackingEvent;

import model.Prize;

import app.lottery.LotteryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

import account.User;

import app.util.PreferenceStore;
import app.util.ToastUtils;

public class LotteryLoader {
    /**
     * onLotteryLoaded receives a successful non-empty body; onLotteryFailed is called on a network
     * failure or on an unsuccessful or empty response.
     */
    interface LotteryResultListener {
        void onLotteryLoaded(LotteryResponse response);

        void onLotteryFailed();
    }

    /**
     * Also serves as the guard that drops a second loadLotteryData call while a request is
     * running.
     */
    public final ObservableBoolean loading = new ObservableBoolean(false);
    /**
     * True for the lottery pages and false for the winner page; changed only through setTab.
     */
    public final ObservableBoolean tabIsLottery = new ObservableBoolean(true);
    /**
     * Set by any failed request and cleared at the start of each load; the fragment saves and
     * restores it across recreation.
     */
    public final ObservableBoolean networkError = new ObservableBoolean(false);
    /**
     * Stays empty while pointsEnabled is false, because updatePointText then does nothing.
     */
    public final ObservableField<String> pointText = new ObservableField<>("");
    public final boolean pointsEnabled;

    private MainActivity2 activity;
    private LotteryResultListener listener;

    /**
     * pointsEnabled is read once from a boolean resource and does not change afterwards.
     */
    LotteryLoader(MainActivity2 activity) {
        this.activity = activity;
        pointsEnabled = activity.getResources().getBoolean(R.bool.lottery_show_point);
    }
    /**
     * When the preference flag is set, appends six fixed prizes to the response's own list;
     * otherwise the list is left untouched. The entries differ in tier, rank, flags, countdown and
     * date, so each display case can be seen. Only Dummy004 has a nonzero countdown, 300, and the
     * fragment's timer counts it down because it is below 3600.
     */
    public static void addDummyPrizes(@NonNull Context context, @NonNull LotteryResponse lotteryResponse) {
        if (PreferenceStore.getInstance(context).getBoolean("is_display_lottery_result_dummy", false)) {
            Prize prize001 = new Prize();
            prize001.id = "Dummy001";
            prize001.tier = 1;
            prize001.max_count = 1;
            prize001.serial = 123;
            prize001.number = 12345;
            prize001.rank = 1;
            prize001.countdown = 0;
            prize001.date = "2018/12/31 00:00:00";
            prize001.title = "当たりダミー賞品 当選未登録";
            prize001.code = "O";
            prize001.shippingType = "O";
            prize001.image = "https://cdn.example/img/20190713203725.png";
            prize001.admin = "https://admin.example/";
            prize001.flagA = 1;
            prize001.flagB = 1;
            prize001.flagC = 1;
            Prize prize102 = new Prize();
            prize102.id = "Dummy102";
            prize102.tier = 1;
            prize102.max_count = 1;
            prize102.serial = 123;
            prize102.number = 12345;
            prize102.rank = 1;
            prize102.countdown = 0;
            prize102.date = "2018/12/31 00:00:00";
            prize102.title = "当たりダミー賞品 当選登録済み";
            prize102.code = "O";
            prize102.shippingType = "O";
            prize102.image = "https://cdn.example/img/20190713203725.png";
            prize102.admin = "https://admin.example/";
            prize102.flagA = 0;
            prize102.flagB = 1;
            prize102.flagC = 1;
            Prize prize003 = new Prize();
            prize003.id = "Dummy003";
            prize003.tier = 0;
            prize003.max_count = 1;
            prize003.serial = 123;
            prize003.number = 12345;
            prize003.rank = 5;
            prize003.countdown = 0;
            prize003.date = "2018/12/31 00:00:00";
            prize003.title = "ハズレダミー賞品";
            prize003.code = "O";
            prize003.shippingType = "O";
            prize003.image = "https://cdn.example/img/20190713203725.png";
            prize003.admin = "https://admin.example/";
            prize003.flagA = 0;
            prize003.flagB = 0;
            prize003.flagC = 0;
            Prize prize004 = new Prize();
            prize004.id = "Dummy004";
            prize004.tier = 0;
            prize004.max_count = 0;
            prize004.serial = 123;
            prize004.number = 12345;
            prize004.rank = 10;
            prize004.countdown = 300;
            prize004.date = "2018/12/31 00:00:00";
            prize004.title = "抽選前ダミー賞品";
            prize004.code = "O";
            prize004.shippingType = "O";
            prize004.image = "https://cdn.example/img/20190713203725.png";
            prize004.admin = "https://admin.example/";
            prize004.flagA = 0;
            prize004.flagB = 0;
            prize004.flagC = 0;
            Prize prize105 = new Prize();
            prize105.id = "Dummy105";
            prize105.tier = 1;
            prize105.max_count = 1;
            prize105.serial = 123;
            prize105.number = 12345;
            prize105.rank = 1;
            prize105.countdown = 0;
            prize105.date = "2018/11/20 12:30:00";
            prize105.title = "当たりダミー賞品 (締め切り別日)";
            prize105.code = "O";
            prize105.shippingType = "O";
            prize105.image = "https://cdn.example/img/20190713203725.png";
            prize105.admin = "https://admin.example/";
            prize105.flagA = 1;
            prize105.flagB = 1;
            prize105.flagC = 1;
            Prize prize006 = new Prize();
            prize006.id = "Dummy006";
            prize006.tier = 0;
            prize006.max_count = 1;
            prize006.serial = 123;
            prize006.number = 12345;
            prize006.rank = 5;
            prize006.countdown = 0;
            prize006.date = "2018/11/20 12:30:00";
            prize006.title = "ハズレダミー賞品 (締め切り別日)";
            prize006.code = "O";
            prize006.shippingType = "O";
            prize006.image = "https://cdn.example/img/20190713203725.png";
            prize006.admin = "https://admin.example/";
            prize006.flagA = 0;
            prize006.flagB = 0;
            prize006.flagC = 0;
            lotteryResponse.prizes.add(prize001);
            lotteryResponse.prizes.add(prize102);
            lotteryResponse.prizes.add(prize003);
            lotteryResponse.prizes.add(prize004);
            lotteryResponse.prizes.add(prize105);
            lotteryResponse.prizes.add(prize006);
        }
    }

    /**
     * Does nothing when pointsEnabled is false, so pointText keeps its previous value; otherwise
     * it formats the current user's point count through the resource string.
     */
    public void updatePointText() {
        if (pointsEnabled) {
            int point = activity.getFenrevikApplication().getUser().getPoint();
            pointText.set(activity.getString(R.string.lottery_point_format, point));
        }
    }

    enum LotteryTab {
        Lottery,
        Winner,
    }

    public void setListener(LotteryResultListener listener) {
        this.listener = listener;
    }

    /**
     * Only one request runs at a time: the loading flag set here blocks further calls until a
     * callback clears it.
     */
    public void loadLotteryData() {
        if (loading.get()) {
            return;
        }
        loading.set(true);
        // Clears an earlier error before the request, so the view stops showing it during loading.
        networkError.set(false);

        EventTracker.post(new TrackingEvent("OnLotteryLoading"));

        User user = activity.getFenrevikApplication().getUser();
        // The request is keyed by the user's uuid. Retrofit runs these callbacks on the Android
        // main thread, so they may update the observables and the activity directly.
        AccountApi.getService().getLotteryData(user.getUuid())
                .enqueue(new Callback<LotteryResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<LotteryResponse> call, @NonNull Throwable t) {
                        Timber.d("getLotteryData failure:%s", t.getMessage());
                        // Loading is cleared first, so a new load can start even after release;
                        // the toast appears only when the host reports tab 2.
                        loading.set(false);
                        networkError.set(true);
                        if (activity != null && activity.getCurrentTab() == 2)
                            ToastUtils.showNetworkError(activity);
                        if (listener != null) {
                            listener.onLotteryFailed();
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call<LotteryResponse> call, @NonNull Response<LotteryResponse> response) {
                        loading.set(false);
                        // Data is delivered only when both activity and listener are still set;
                        // a reply with a body after release is not an error.
                        if (response.isSuccessful() && response.body() != null) {
                            if (activity != null && listener != null) {
                                LotteryResponse lotteryResponse = response.body();
                                // Dummy prizes are appended before the listener sees the body, so
                                // they flow into the fragment's data and countdown just like real
                                // prizes.
                                addDummyPrizes(activity.getApplicationContext(), lotteryResponse);
                                listener.onLotteryLoaded(lotteryResponse);
                                EventTracker.post(new TrackingEvent("OnLottery"));
                            }
                        } else {
                            Timber.d("getLotteryData error:%s", response.errorBody());

                            // Error toasts appear only on tab 2. A 503 status gets the
                            // service-unavailable message; any other unsuccessful status, or a
                            // successful one with an empty body, gets the network-error message.
                            if (activity != null && activity.getCurrentTab() == 2) {
                                if(response.code() == 503) {
                                    ToastUtils.showServiceUnavailable(activity);
                                } else {
                                    ToastUtils.showNetworkError(activity);
                                 }
                            }
                            // The error flag is set even after release, while the listener call is
                            // skipped once it has been cleared.
                            networkError.set(true);
                            if (listener != null) {
                                listener.onLotteryFailed();
                            }
                        }
                    }
                });
    }

    public void setTab(LotteryTab type) {
        // Winner, the only other value, sets the flag to false.
        tabIsLottery.set(type == LotteryTab.Lottery);
    }

    /**
     * Clears both references without cancelling the request; the callbacks check them for null, so
     * a late reply only updates the observable flags.
     */
    public void release() {
        activity = null;
        listener = null;
    }
}
