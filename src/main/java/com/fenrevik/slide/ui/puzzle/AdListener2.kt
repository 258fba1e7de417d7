/*
 * Ties rewarded-ad callbacks to the puzzle screen: SoundService.stopBgm runs when an ad is shown,
 * SoundService.startForCurrentType runs when it closes, and a rewarded close also launches
 * animateScore. The other callbacks do nothing.
 */
package com.fenrevik.slide.ui.puzzle

import androidx.lifecycle.lifecycleScope
import com.fenrevik.ad.RewardedAdListener
import com.fenrevik.service.SoundService
import kotlinx.coroutines.launch

class AdListener2(
    private val activity: PuzzleActivity
) : RewardedAdListener {

    override fun onAdLoaded() {}
    override fun onAdRemovedChanged(adRemoved: Boolean) {}
    override fun onAdClicked() {}

    override fun onAdRevenue(
        placement: String,
        revenueInMicros: Int
    ) {
    }

    override fun onAdClosed(
        placement: String,
        rewarded: Boolean,
        coins: Int
    ) {
        // This runs on every close, rewarded or not, so it always pairs with the stopBgm call in
        // onAdShown.
        SoundService.startForCurrentType(activity.applicationContext)

        if (rewarded) {
            // animateScore suspends, so it needs a coroutine; lifecycleScope cancels it if the
            // activity is destroyed.
            activity.lifecycleScope.launch {
                activity.animateScore()
            }
        }
    }

    override fun onAdShown() {
        SoundService.stopBgm(activity.applicationContext)
    }
}
