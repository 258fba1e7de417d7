package app.filter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.fenrevik.slide.database.PuzzleStatus

/**
 * The status condition of the puzzle filter: one flag per play status.
 *
 * @param option1 Include completed puzzles
 * @param option2 Include started puzzles (playing or replaying)
 * @param option3 Include puzzles not played yet
 */
data class FilterRange(
    @Expose @SerializedName("option1")
    val option1: Boolean = true,
    @Expose @SerializedName("option2")
    val option2: Boolean = true,
    @Expose @SerializedName("option3")
    val option3: Boolean = true
) {
    /**
     * False only when all three flags are off, so matches rejects every status.
     */
    val isAnyEnabled: Boolean
        get() = option1 || option2 || option3

    fun matches(status: PuzzleStatus): Boolean {
        return when (status) {
            PuzzleStatus.COMPLETED -> option1
            PuzzleStatus.PLAYING, PuzzleStatus.REPLAYING -> option2
            PuzzleStatus.NOT_PLAY -> option3
        }
    }

    /**
     * This range with every status included.
     */
    fun all(): FilterRange = ALL

    companion object {
        val ALL = FilterRange()
        val NONE = FilterRange(false, false, false)
        val DEFAULT = ALL
    }
}
