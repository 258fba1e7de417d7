package com.fenrevik.ad;

/**
 * Events of a RewardedAdController, in the order they come: onAdLoaded / onAdAvailable when an ad
 * is ready; when it shows, onAdStarted, onAdShown and onRewardAdDismissed (the screen's own dialog
 * makes way); onRewardEarned(placement, points); on close onAdClosed(rewarded),
 * onAdClosed(placement, rewarded, points), onRewardResult, onRewardCompleted and onRewardAdClosed;
 * then onRewardLimitChanged(exceeded) and onRewardLimitUpdated. Screens implement the ones they
 * need.
 */
public interface RewardedAdListener {
    default void onAdLoaded() {
    }

    default void onAdAvailable() {
    }

    default void onAdStarted() {
    }

    default void onAdShown() {
    }

    default void onAdClicked() {
    }

    default void onRewardAdDismissed() {
    }

    default void onAdDismissed() {
    }

    default void onRewardEarned(String placement, int rewardPoints) {
    }

    default void onAdClosed(boolean rewarded) {
    }

    default void onAdClosed(String placement, boolean rewarded, int rewardPoints) {
    }

    default void onRewardResult(String placement, boolean rewarded, int rewardPoints) {
    }

    default void onRewardCompleted(String placement, boolean rewarded, int rewardPoints) {
    }

    default void onRewardAdClosed() {
    }

    default void onRewardLimitChanged(boolean isLimitExceeded) {
    }

    default void onRewardLimitUpdated() {
    }

    default void onAdRevenue(String placement, int revenueInMicros) {
    }

    default void onAdRemovedChanged(boolean adRemoved) {
    }
}
