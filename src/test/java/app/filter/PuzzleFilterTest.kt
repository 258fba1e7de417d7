/*
 * Tests PuzzleFilter's predicate on one sample puzzle and on copies of it that change a single
 * field. The first test starts from ALL, which passes, and NONE, which rejects. It then turns off
 * one option per condition: turning off the option the sample meets must reject it, while turning
 * off only other options must let it through. The second test maps statuses, sizes and genres to
 * options and checks the ALL and NONE helpers and isUnrestricted.
 */
package app.filter

import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.database.PuzzleStatus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PuzzleFilterTest {
    // A 4x4 level-2 started animal puzzle with some numbers hidden and a moves limit.
    private val puzzle = Puzzle(1, "1", "t", "c", 2, 10, 4, "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,E", "1.jpg",
        "3,5", "", 40, false, "\u52d5\u7269", status = PuzzleStatus.PLAYING)

    /**
     * toPredicate returns a function, which is called here on the puzzle; the default argument
     * lets most checks use the sample.
     */
    private fun passes(filter: PuzzleFilter, p: Puzzle = puzzle) = filter.toPredicate()(p)

    @Test
    fun eachConditionRejectsOnlyItsOwnFlag() {
        val all = PuzzleFilter.ALL
        assertTrue(passes(all))
        assertFalse(passes(PuzzleFilter.NONE))
        // Each copy turns off exactly the option the sample meets, such as levelTwo for its level
        // 2, so each copy must reject it.
        val rejecting = listOf(
            all.copy(statusCondition = FilterRange(option2 = false)),
            all.copy(levelCondition = LevelCondition(levelTwo = false)),
            all.copy(sizeCondition = FilterSort(option2 = false)),
            all.copy(numberVisibilityCondition = NumberVisibilityCondition(showPartial = false)),
            all.copy(movesLimitCondition = MovesLimitCondition(movesLimited = false)),
            all.copy(genreCondition = GenreCondition(animal = false)),
        )
        // The filter's toString is the failure message, so it names the copy that passed wrongly.
        rejecting.forEach { assertFalse(it.toString(), passes(it)) }
        // Turning off options the sample does not meet must leave it passing, so each condition
        // rejects only on its own flag.
        val others = listOf(
            all.copy(statusCondition = FilterRange(option1 = false, option3 = false)),
            all.copy(levelCondition = LevelCondition(levelOne = false, levelSix = false)),
            all.copy(sizeCondition = FilterSort(option1 = false, option7 = false)),
            all.copy(numberVisibilityCondition = NumberVisibilityCondition(showAll = false, showNone = false)),
            all.copy(movesLimitCondition = MovesLimitCondition(movesNotLimited = false)),
            all.copy(genreCondition = GenreCondition(pet = false, others = false)),
        )
        others.forEach { assertTrue(it.toString(), passes(it)) }
    }

    @Test
    fun statusSizeAndGenreMapping() {
        // Options are positional. Per these checks the third matches NOT_PLAY, and the second
        // matches started states, REPLAYING included.
        val onlyNotPlayed = PuzzleFilter.ALL.copy(statusCondition = FilterRange(false, false, true))
        assertTrue(passes(onlyNotPlayed, puzzle.copy(status = PuzzleStatus.NOT_PLAY)))
        assertFalse(passes(onlyNotPlayed, puzzle.copy(status = PuzzleStatus.COMPLETED)))
        val onlyStarted = PuzzleFilter.ALL.copy(statusCondition = FilterRange(false, true, false))
        assertTrue(passes(onlyStarted, puzzle.copy(status = PuzzleStatus.REPLAYING)))

        // option7 covers size 9: turning it off rejects a 9 while a 3 still passes.
        val noNines = PuzzleFilter.ALL.copy(sizeCondition = FilterSort(option7 = false))
        assertFalse(passes(noNines, puzzle.copy(size = 9)))
        assertTrue(passes(noNines, puzzle.copy(size = 3)))

        val noOthers = PuzzleFilter.ALL.copy(genreCondition = GenreCondition(others = false))
        // A genre name that no other option matches falls under others.
        assertFalse(passes(noOthers, puzzle.copy(genreName = "unknown genre")))
        // all() on NONE's range yields a range equal to ALL.
        assertTrue(PuzzleFilter.NONE.copy(statusCondition = FilterRange.NONE.all()).statusCondition == FilterRange.ALL)
        // A single empty condition is enough to make isUnrestricted false.
        assertFalse(PuzzleFilter.ALL.copy(sizeCondition = FilterSort.NONE).isUnrestricted())
        assertTrue(PuzzleFilter.ALL.isUnrestricted())
    }
}
