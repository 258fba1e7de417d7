package com.fenrevik.slide.ui.puzzle

import java.io.Serializable

/**
 * Serializable because it travels through a Bundle in PuzzleSettingDialogFragment.newInstance.
 */
data class PuzzleSetting(
    val enabledBgm: Boolean,
    val enabledSe: Boolean,
    val numberHintVisible: Boolean,
    val hasHiddenNumbers: Boolean = false,
) : Serializable {
    /** A hint reveals a hidden number, so it needs a puzzle with a number still hidden. */
    fun isNumberHintEnabled() = hasHiddenNumbers
}
