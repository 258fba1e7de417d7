/*
 * Wraps either a stored puzzle or an AdMob native ad as one list entry type.
 */
package com.fenrevik.slide.ui.main

import com.google.android.gms.ads.nativead.NativeAd
import com.fenrevik.slide.database.Puzzle

sealed class PuzzleListItem {
    data class PuzzleItem(val puzzle: Puzzle) : PuzzleListItem()

    data class AdMobItem(val nativeAd: NativeAd) : PuzzleListItem()
}
