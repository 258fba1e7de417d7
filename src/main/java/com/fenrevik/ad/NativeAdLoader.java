/*
 * Loads batches of AdMob native ads for one AdType into a queue and tells registered listeners
 * when a batch ends. loadNativeAd posts loadAdMob to a Handler. Each loaded or failed ad in the
 * batch counts toward batchSize, and the last one triggers onCompleteLoad. An empty batch or an
 * early failure retries after one second until retryCount reaches MAX_RETRY_COUNT, and only then
 * are listeners told of failure. Listener changes are queued and applied at the start of each
 * notification, and consumers take ads with pollAd.
 */
package com.fenrevik.ad;

import android.content.Context;
import android.os.Handler;

import app.util.AnalyticsLogger;
import app.util.ToastUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.fenrevik.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class NativeAdLoader {

  public interface LoadListener {
    void onNativeAdLoaded();

    void onFailureToLoad();
  }

  public enum AdType {
    LIST,
    PRIZE,
    PUZZLE,
  }

  private final Context context;

  /**
   * Caps both the batch size and the number of load attempts before failure is reported.
   */
  private static final int MAX_RETRY_COUNT = 5;

  private final AdType adType;
  /**
   * Set from the constructor count capped at MAX_RETRY_COUNT: a count of 3 gives 3, a count of 8
   * gives 5.
   */
  private final int adCount;
  private final int batchSize;
  private final String adUnitId;

  private AdLoader adLoader;

  /**
   * Additions and removals go to the pending lists and are merged here only when a notification
   * starts, so a listener may unregister itself during its callback without breaking the loop.
   */
  private final List<LoadListener> listeners = new ArrayList<>();
  private final List<LoadListener> listenersToRemove = new ArrayList<>();
  private final List<LoadListener> listenersToAdd = new ArrayList<>();
  /**
   * Counts attempts since the last success or reported failure, including attempts that never
   * reached the network.
   */
  private int retryCount;
  private final Handler handler = new Handler();
  /**
   * Counts both loaded and failed ads of the current batch; the batch ends when it equals
   * batchSize.
   */
  private int loadedCount;
  private int reloadDelaySeconds = 0;
  private final Deque<NativeAd> adQueue = new ArrayDeque<>();
  /**
   * Adapter class name from the most recently loaded ad, sent with impression events.
   */
  private String mediationAdapterName = "";

  private void buildAdLoader() {
    // Video ads start muted.
    VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
    NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

    AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

    mediationAdapterName = "";
    adLoader =
        builder
            .forNativeAd(ad -> onAdLoaded(ad))
            .withAdListener(
                new AdListener() {
                  @Override
                  public void onAdImpression() {
                    // Maps the ad type to the view name logged with the impression; PUZZLE and any
                    // other type fall to "puzzle".
                    final String viewName;
                    if (adType == AdType.LIST) {
                      viewName = "main";
                    } else if (adType == AdType.PRIZE) {
                      viewName = "prize";
                    } else {
                      viewName = "puzzle";
                    }

                    Timber.d("AdMob AdLoader.onAdImpression() view_name:%s adapter:%s", viewName, mediationAdapterName);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("view_name", viewName);
                    params.put("adapter", mediationAdapterName);
                    AnalyticsLogger.logEventParams(context, "admob_native_show", params);
                  }

                  @Override
                  public void onAdFailedToLoad(@NotNull LoadAdError error) {
                    Timber.d(
                        "AdMob Failed to load native ad. %s code:%d (%s)",
                        error.getMessage(), error.getCode(), adUnitId);

                    // A failed ad still counts toward the batch, so a batch of 5 with 2 failures
                    // ends after the third success.
                    if (++loadedCount == batchSize) {
                      onCompleteLoad();
                    }
                  }

                  @Override
                  public void onAdClicked() {
                    AppOpenManager.Companion.setAdClicked(true);
                  }
                })
            .withNativeAdOptions(nativeAdOptions)
            .build();
  }

  public NativeAdLoader(Context context, AdType adType) {
    this(context, adType, MAX_RETRY_COUNT);
  }

  public NativeAdLoader(Context context, AdType adType, int count) {
    this.context = context;
    this.adType = adType;
    this.adCount = Math.min(MAX_RETRY_COUNT, count);
    this.batchSize = adCount;

    // Each ad type reads its unit id from its own string resource, and PRIZE uses the else branch.
    if (adType == AdType.LIST) {
      adUnitId = context.getString(R.string.t);
    } else if (adType == AdType.PUZZLE) {
      adUnitId = context.getString(R.string.v);
    } else {
      adUnitId = context.getString(R.string.u);
    }

    buildAdLoader();
    retryCount = 0;
  }

  private void onAdLoaded(NativeAd nativeAd) {
    Timber.d(
        "AdMob - NativeAd loaded:%d (%s)- %s",
        adQueue.size() + 1, adUnitId, nativeAd.getHeadline());

    // After destroy has nulled adLoader, ads that still arrive are destroyed instead of being
    // queued.
    if (adLoader == null) {
      nativeAd.destroy();
      return;
    }

    adQueue.add(nativeAd);

    // The queue can hold ads from earlier batches, so the log number counts the whole queue, not
    // this batch.
    if (++loadedCount == batchSize) {
      onCompleteLoad();
    }

    ResponseInfo info = nativeAd.getResponseInfo();
    if (info != null) {
      mediationAdapterName = info.getMediationAdapterClassName();
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  ///////////////////////////PUBLIC METHODS/////////////////////////////////////

  public void removeListener(LoadListener listener) {
    // A removal is applied at the next notification. If the same listener is also waiting to be
    // added, the removal wins, because notifications add pending listeners before removing.
    if (!listenersToRemove.contains(listener)) {
      listenersToRemove.add(listener);
    }
  }

  public void addListener(LoadListener listener) {
    if (!listenersToAdd.contains(listener)) {
      listenersToAdd.add(listener);
    }
  }

  /**
   * Removing all Handler posts cancels pending loads, retries and auto reloads. A load requested
   * after this fails through onFailToLoad, because adLoader is null.
   */
  public void destroy() {
    Timber.d("destroy()");
    destroyAds();

    listeners.clear();
    listenersToAdd.clear();
    listenersToRemove.clear();
    handler.removeCallbacksAndMessages(null);
    autoReloadTask = null;
    adLoader = null;
  }

  /** @return null if there are no ad loaded. */
  public NativeAd pollAd() {
    return adQueue.poll();
  }

  public void loadNativeAd() {
    loadNativeAdDelayed(0);
  }

  /**
   * The no-argument Handler runs loadAdMob on the looper of the thread that built this loader,
   * after delay milliseconds. A zero adCount fails at once without retrying.
   */
  public void loadNativeAdDelayed(long delay) {
    if (adCount == 0) {
      Timber.d("loadNativeAd() load ad count is zero.");
      notifyFailure();
      return;
    }

    handler.postDelayed(() -> loadAdMob(), delay);
  }

  private Runnable autoReloadTask =
      () -> {
        autoReload();
      };

  /**
   * Queued ads are destroyed before a fresh batch is requested.
   */
  private void autoReload() {
    Timber.d("Native Ad auto reload start.");
    destroyAds();
    loadNativeAd();
  }

  //////////////////////////////////////////////////////////////////////////////
  ///////////////////////////AdMob//////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  private void loadAdMob() {
    // Incremented before the checks, so a missing loader or network also uses up an attempt.
    retryCount++;

    if (adLoader == null) {
      Timber.d("loadAdMob() AdLoader is not ready.");
      onFailToLoad();
      return;
    }

    if (!ToastUtils.isNetworkAvailable(context)) {
      onFailToLoad();
      return;
    }

    // A request already in flight is left to finish, and its batch count is not reset.
    if (adLoader.isLoading()) {
      return;
    }

    adLoader.loadAds(new AdRequest.Builder().build(), batchSize);

    loadedCount = 0;
  }

  private void onCompleteLoad() {
    Timber.d("onCompleteLoad()");

    // Success counts any queued ad, including ones left over from earlier batches.
    if (adQueue.size() > 0) {
      onSuccessToLoad();
    } else {
      onFailToLoad();
    }
  }

  private void onFailToLoad() {
    Timber.d("onFailToLoad() mRequestCount:%d", retryCount);
    // Example: attempts 1 to 4 fail and each schedules a retry after 1000 ms; the fifth failure
    // notifies listeners and resets the count.
    if (retryCount < MAX_RETRY_COUNT) {
      handler.postDelayed(this::loadNativeAd, 1000);
    } else {
      notifyFailure();
      retryCount = 0;
    }
  }

  private void notifyLoaded() {
    listeners.addAll(listenersToAdd);
    listeners.removeAll(listenersToRemove);
    listenersToRemove.clear();
    listenersToAdd.clear();

    for (LoadListener loadListener : listeners) {
      loadListener.onNativeAdLoaded();
    }
  }

  private void notifyFailure() {
    listeners.addAll(listenersToAdd);
    listeners.removeAll(listenersToRemove);
    listenersToRemove.clear();
    listenersToAdd.clear();

    for (LoadListener loadListener : listeners) {
      loadListener.onFailureToLoad();
    }
  }

  private void onSuccessToLoad() {
    Timber.d("onSuccessToLoad()");

    notifyLoaded();

    long now = System.currentTimeMillis();

    // A success clears the attempt count, so the next failure run again gets the full five
    // attempts.
    retryCount = 0;

    if (reloadDelaySeconds > 0) {
      handler.postDelayed(autoReloadTask, reloadDelaySeconds * 1000);
    }
  }

  private void destroyAds() {
    for (NativeAd ad : adQueue) {
      ad.destroy();
    }

    adQueue.clear();
  }
}
