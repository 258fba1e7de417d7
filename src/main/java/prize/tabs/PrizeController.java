/*
 * Holds the observable state that the prize screen's data binding reads, and fetches prize data
 * for the current user through AccountApi. loadPrizeData sets isLoading and enqueues the request.
 * Its callbacks clear isLoading, raise hasNetworkError on any failure and report the outcome to
 * the PrizeListener. updatePoints writes the user's points into one of two observable strings,
 * chosen by the narrow-layout flag. After release drops the activity and listener, callbacks still
 * in flight skip their toasts and listener calls.
 */
package prize.tabs;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.util.ToastUtils;

import com.fenrevik.R;
import com.fenrevik.main.MainActivity2;
import com.fenrevik.playabletutorial.EventTracker;
import com.fenrevik.playabletutorial.TrackingEvent;

import api.AccountApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import model.PrizeData;

import timber.log.Timber;

import account.User;

public class PrizeController {

  public final ObservableBoolean isLoading = new ObservableBoolean(false);
  public final ObservableBoolean hasNetworkError = new ObservableBoolean(false);
  public final ObservableField<String> emptyText = new ObservableField<>();
  @SuppressWarnings("unused")
  public final ObservableField<String> pointsText = new ObservableField<>("");

  /**
   * Read once from a boolean resource in the constructor; it decides which observable updatePoints
   * writes.
   */
  public final boolean isNarrowLayout;
  private MainActivity2 mainActivity;
  private PrizeListener listener;


  PrizeController(MainActivity2 activity) {
    mainActivity = activity;
    isNarrowLayout = activity.getResources().getBoolean(R.bool.is_narrow_layout);
  }

  public void loadPrizeData() {

    // Both flags are reset before the request so a retry hides any earlier error state; both
    // callbacks clear isLoading whatever the outcome.
    isLoading.set(true);
    hasNetworkError.set(false);

    EventTracker.post(new TrackingEvent("OnPrizeLoading"));

    User user = mainActivity.getFenrevikApplication().getUser();
    Call<PrizeData> call = AccountApi.getInstance().getPrizeData(user.getUuid());
    call.enqueue(new Callback<PrizeData>() {
      @Override
      public void onResponse(@NonNull Call<PrizeData> call, @NonNull Response<PrizeData> response) {

        isLoading.set(false);

        if (response.isSuccessful()) {
          if (listener != null) {
            listener.onPrizeLoaded(response.body());
          }
        } else {
          Timber.d("getPrizeData error:%s", response.errorBody());

          // only show a toast while the prize tab is open
          if (mainActivity != null && mainActivity.getCurrentTab() == 1) {
            // A 503 status gets its own service-unavailable toast; any other unsuccessful code,
            // such as 404 or 500, shows the generic network error.
            if (response.code() == 503) {
              ToastUtils.showServiceUnavailable(mainActivity);
            } else {
              ToastUtils.showNetworkError(mainActivity);
            }
          }

          hasNetworkError.set(true);

          if (listener != null) {
            listener.onPrizeLoadFailed();
          }
        }
      }

      @Override
      public void onFailure(@NonNull Call<PrizeData> call, @NonNull Throwable t) {
        Timber.d("getPrizeData failure:%s", t.getMessage());
        isLoading.set(false);
        hasNetworkError.set(true);

        if (mainActivity != null && mainActivity.getCurrentTab() == 1) {
          ToastUtils.showNetworkError(mainActivity);
        }

        if (listener != null) {
          listener.onPrizeLoadFailed();
        }
      }
    });
  }

  /**
   * The fragment calls this from onDestroyView, and the null checks in both callbacks rely on it
   * to ignore responses that arrive later.
   */
  public void release() {
    mainActivity = null;
    listener = null;
  }

  public void setListener(PrizeListener listener) {
    this.listener = listener;
  }

  /**
   * Dereferences mainActivity, so it must run before release. The narrow layout fills pointsText
   * and any other layout fills emptyText, each from a format string that takes the point count.
   */
  public void updatePoints() {

    User user = mainActivity.getFenrevikApplication().getUser();
    int point = user.getPoint();

    if (isNarrowLayout) {
      pointsText.set(mainActivity.getString(R.string.points_narrow_format, point));
    } else {
      emptyText.set(mainActivity.getString(R.string.points_format, point));
    }
  }


  @SuppressWarnings("unused")
  public void openSeries() {
    mainActivity.playTapSound();
    mainActivity.openSeries();
  }

  interface PrizeListener {
    void onPrizeLoaded(PrizeData prizeData);

    void onPrizeLoadFailed();
  }

}
