/*
 * Bundles six per-attribute conditions into one Gson-serializable filter and turns them into a
 * predicate over Puzzle. toPredicate ANDs one check per Puzzle field. isAll tests data-class
 * equality with ALL, while isUnrestricted only asks that each condition accept something.
 */
package app.filter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.fenrevik.slide.database.Puzzle

data class PuzzleFilter(
    @Expose @SerializedName("statusCondition")
    val statusCondition: FilterRange,
    @Expose @SerializedName("levelCondition")
    val levelCondition: LevelCondition,
    @Expose @SerializedName("sizeCondition")
    val sizeCondition: FilterSort,
    @Expose @SerializedName("numberVisibilityCondition")
    val numberVisibilityCondition: NumberVisibilityCondition,
    @Expose @SerializedName("movesLimitCondition")
    val movesLimitCondition: MovesLimitCondition,
    @Expose @SerializedName("genreCondition")
    val genreCondition: GenreCondition
) {
    fun toPredicate(): (Puzzle) -> Boolean {
        return {
            // The && chain short-circuits, so a puzzle rejected by status is never checked against
            // the later conditions.
            statusCondition.matches(it.status)
                    && levelCondition.isLevelEnabled(it.level)
                    && sizeCondition.matches(it.size)
                    && numberVisibilityCondition.isVisible(it.maskState)
                    && movesLimitCondition.pickMoves(it.hasMovesLimit)
                    && genreCondition.hasGenre(it.genreName)
        }
    }

    fun isAll(): Boolean {
        return this == ALL
    }

    /**
     * This can be true for a narrowed filter that isAll rejects. For example, movesLimited=false
     * with movesNotLimited=true still gives anyLimited true.
     */
    fun isUnrestricted(): Boolean {
        return statusCondition.isAnyEnabled
                && levelCondition.isAnyEnabled()
                && sizeCondition.isAnyEnabled
                && numberVisibilityCondition.showAny
                && movesLimitCondition.anyLimited
                && genreCondition.isAnyEnabled()
    }

    companion object {
        val ALL = PuzzleFilter(
            FilterRange.ALL,
            LevelCondition.ALL,
            FilterSort.ALL,
            NumberVisibilityCondition.ALL,
            MovesLimitCondition.ALL,
            GenreCondition.ALL
        )
        val NONE = PuzzleFilter(
            FilterRange.NONE,
            LevelCondition.NONE,
            FilterSort.NONE,
            NumberVisibilityCondition.NONE,
            MovesLimitCondition.NONE,
            GenreCondition.NONE
        )
    }
}
