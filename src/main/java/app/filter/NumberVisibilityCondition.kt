/*
 * Selects puzzles by how much of their numbers are revealed. It holds one Boolean per RevealMode,
 * each defaulting to true, and Gson serializes them under short keys.
 */
package app.filter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.fenrevik.slide.database.RevealMode

/**
 * @param showAll Show all numbers
 * @param showPartial Show partial numbers
 * @param showNone Show no numbers
 */
data class NumberVisibilityCondition(
    @Expose @SerializedName("all")
    val showAll: Boolean = true,
    @Expose @SerializedName("partial")
    val showPartial: Boolean = true,
    @Expose @SerializedName("none")
    val showNone: Boolean = true
) {
    /**
     * This is false only when every flag is false, as in NONE.
     */
    val showAny = showAll || showPartial || showNone

    /**
     * The when has no else branch, so adding a RevealMode entry stops this compiling until a
     * branch is added here.
     */
    fun isVisible(numberVisibility: RevealMode): Boolean {
        return when (numberVisibility) {
            RevealMode.ALL -> showAll
            RevealMode.PARTIAL -> showPartial
            RevealMode.NONE -> showNone
        }
    }

    companion object {
        val ALL = NumberVisibilityCondition()
        val NONE = NumberVisibilityCondition(false, false, false)
    }
}
