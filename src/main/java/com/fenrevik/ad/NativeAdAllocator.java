/*
 * Hands one native ad from a shared NativeAdLoader to one Callback, and asks the loader to load
 * more when its queue is empty. requestAd registers an internal listener and tries to hand out an
 * ad at once. Later loader events retry the handout, and either a successful handout or a final
 * failure unregisters that listener. A held ad older than 30 seconds is destroyed on the next
 * attempt, so a newer ad can be polled in its place.
 */
package com.fenrevik.ad;

import com.google.android.gms.ads.nativead.NativeAd;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class NativeAdAllocator {

  public interface Callback {
    public void onNativeAdReady(@NotNull NativeAd ad);
    public void onFailure();
  }

  private NativeAdLoader loader;
  private Callback callback;
  private NativeAd nativeAd;

  private long loadTime = 0;

  /**
   * The loader queues removals made from inside these callbacks, so unregistering here does not
   * disturb its current notification loop.
   */
  private NativeAdLoader.LoadListener loadListener = new NativeAdLoader.LoadListener() {
    @Override
    public void onNativeAdLoaded() {
      Timber.d("onNativeAdLoaded() fail to load ad. hashCode:%d", this.hashCode());
      allocateIfLoaded();
      // If nothing was handed out, for example because no callback is set yet, another load is
      // requested.
      loadIfEmpty();
    }

    @Override
    public void onFailureToLoad() {
      Timber.d("onFailureToLoadNativeAd() fail to load ad. hashCode:%d", this.hashCode());
      allocateIfLoaded();
      // Failure is reported only when no ad is held; an ad delivered earlier counts as success.
      if (nativeAd == null) {
        callback.onFailure();
        loader.removeListener(loadListener);
      }
    }
  };

  public NativeAdAllocator(@NotNull NativeAdLoader loader) {
    this.loader = loader;
  }

  private void allocateIfLoaded() {
    long elapsedTime = System.currentTimeMillis() - loadTime;
    Timber.d("allocateNativeAdIfExists() elapsedTime:%d", elapsedTime);

    // loadTime starts at 0, so before the first handout the elapsed time is the whole epoch time
    // and the release has nothing to destroy.
    if (elapsedTime > 30000L) {
      Timber.d("allocateNativeAd() expiration.");
      releaseAd();
    }

    if (callback == null) {
      Timber.d("allocateNativeAd() callback is null.");
      return;
    }

    // A held ad is delivered again on every attempt, so the callback can see the same ad more than
    // once.
    if (nativeAd != null) {
      Timber.d("allocateNativeAd() ad is already loaded. hashCode:%d", this.hashCode());
      callback.onNativeAdReady(nativeAd);
      return;
    }

    NativeAd nativeAd = loader.pollAd();
    if (nativeAd != null) {
      Timber.d("allocateNativeAd() no need to load ad. hashCode:%d", this.hashCode());
      loadTime = System.currentTimeMillis();
      this.nativeAd = nativeAd;
      callback.onNativeAdReady(nativeAd);
      // After a handout the listener is no longer needed; the ad is tied to this allocator until
      // destroyAd or expiry.
      loader.removeListener(loadListener);
    }
  }

  private void loadIfEmpty() {
    if (nativeAd == null) {
      Timber.d("loadNativeAd() need to load ad. hashCode:%d", this.hashCode());
      loader.loadNativeAd();
    }
  }

  public void destroyAd() {
    loader.removeListener(loadListener);
    releaseAd();
  }

  /** Destroys the ad handed out, if any; the loader listener stays registered. */
  private void releaseAd() {
    if (nativeAd != null) {
      Timber.d("destroy() destroy ad. hashCode:%d", this.hashCode());
      nativeAd.destroy();
      nativeAd = null;
    }
  }

  /**
   * Replaces any earlier callback and makes later loader events report to it.
   */
  public void requestAd(@NotNull Callback callback) {
    this.callback = callback;
    loader.addListener(loadListener);

    allocateIfLoaded();
    loadIfEmpty();
  }
}
