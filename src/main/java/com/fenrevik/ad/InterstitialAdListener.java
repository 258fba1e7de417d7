package com.fenrevik.ad;

/**
 * Events of an InterstitialAdController. Screens implement the ones they need: shown and closed
 * come under two names each (onAdDisplayed / onInterstitialAdShown, onAdHidden /
 * onInterstitialAdClosed); a show without a loaded ad reports onAdFailedToDisplay and
 * onInterstitialAdDismissed.
 */
public interface InterstitialAdListener {
    default void onAdDisplayed() {
    }

    default void onInterstitialAdShown() {
    }

    default void onAdHidden() {
    }

    default void onInterstitialAdClosed() {
    }

    default void onAdFailedToDisplay() {
    }

    default void onInterstitialAdDismissed() {
    }
}
