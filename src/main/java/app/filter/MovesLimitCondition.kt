package app.filter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * @param movesNotLimited Whether to include non-moves-limited puzzles
 * @param movesLimited Whether to include moves-limited puzzles
 */
data class MovesLimitCondition(
    @Expose @SerializedName("movesNotLimited")
    val movesNotLimited: Boolean = true,
    @Expose @SerializedName("movesLimited")
    val movesLimited: Boolean = true
) {
    /**
     * False only when both flags are off, so pickMoves rejects every puzzle.
     */
    val anyLimited = movesNotLimited || movesLimited

    /**
     * A puzzle with a moves limit passes only if movesLimited is set; one without passes only if
     * movesNotLimited is set.
     */
    fun pickMoves(movesLimit: Boolean): Boolean {
        return if (movesLimit) movesLimited else movesNotLimited
    }

    companion object {
        /** Matches no puzzles */
        val NONE = MovesLimitCondition(false, false)

        /** Matches every puzzle */
        val ALL = MovesLimitCondition()
    }
}
