/*
 * Tests Game, the board model, with no Android: each test builds a 3x3 Puzzle, asks
 * getPieceMoveAction for a tapped row and column, and checks the action it returns. Tapping a cell
 * in the blank's row or column returns the run of pieces between that cell and the blank, which
 * movePiecesToEmptyBox then moves as one counted move. A pinned piece blocks a run, and a reached
 * moves limit makes taps return Completed until totalMovesLimitExtension raises it. A saved
 * orderInPlaying and movesCount become the game's starting order and count.
 */
package com.fenrevik.slide.ui.puzzle.model

import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.database.PuzzleStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import puzzle.moves.CanSlidePieceLeft
import puzzle.moves.CanSlidePieceUp
import puzzle.moves.Completed
import puzzle.moves.Idle
import puzzle.moves.NotCanMovePinnedPieceItself
import puzzle.moves.NotCanSlidePieceLeftCausePinned
import puzzle.moves.NumberPiece

class GameTest {
    /**
     * Status is PLAYING exactly when orderInPlaying is not empty, otherwise NOT_PLAY.
     */
    private fun puzzle(order: String, pinned: String = "", movesLimit: Int? = null, movesCount: Int = 0,
                       orderInPlaying: String = "", startDatetime: String = "") =
        Puzzle(1, "1", "t", "c", 1, 10, 3, order, "1.jpg", "", pinned, movesLimit, false, "",
            orderInPlaying = orderInPlaying, movesCount = movesCount, startDatetime = startDatetime,
            status = if (orderInPlaying == "") PuzzleStatus.NOT_PLAY else PuzzleStatus.PLAYING)

    private fun n(number: Int, pinned: Boolean = false) = NumberPiece(number, pinned)

    @Test
    fun runToTheBlankSlidesAsOneMoveAndSolves() {
        // Order 1,2,3 / 4,5,6 / E,7,8: the blank is at row 2, column 0, so a tap on column 2 picks
        // up the 7 and 8 as a run moving left.
        val game = Game(puzzle("1,2,3,4,5,6,E,7,8"), 0)
        val action = game.getPieceMoveAction(2, 2)
        assertEquals(CanSlidePieceLeft(setOf(n(7), n(8))), action)
        assertFalse(game.isMatchingAnswer())

        game.movePiecesToEmptyBox((action as CanSlidePieceLeft).pieces)

        // The two pieces moved as one: the count is 1.
        assertEquals(1, game.count)
        assertEquals("1,2,3,4,5,6,7,8,E", game.getCurrentOrder())
        assertTrue(game.isMatchingAnswer())
    }

    @Test
    fun columnRunSlidesUp() {
        // Order E,2,3 / 1,5,6 / 4,7,8: a tap at row 2, column 0 picks up the 1 and 4 to slide up.
        val game = Game(puzzle("E,2,3,1,5,6,4,7,8"), 0)
        val action = game.getPieceMoveAction(2, 0) as CanSlidePieceUp
        assertEquals(setOf(n(1), n(4)), action.pieces)
        game.movePiecesToEmptyBox(action.pieces)
        assertEquals("1,2,3,4,5,6,E,7,8", game.getCurrentOrder())
    }

    @Test
    fun pinnedPiecesBlockAndIdleTapsChangeNothing() {
        val game = Game(puzzle("1,2,3,4,5,6,E,7,8", pinned = "7"), 0)
        // A pinned 7 in the run blocks the slide; a tap on the 7 itself gets its own refusal, and
        // a tap on the blank or off its row and column gets Idle.
        assertEquals(NotCanSlidePieceLeftCausePinned(setOf(n(7, true), n(8))), game.getPieceMoveAction(2, 2))
        assertEquals(NotCanMovePinnedPieceItself(n(7, true)), game.getPieceMoveAction(2, 1))
        assertEquals(Idle, game.getPieceMoveAction(2, 0))
        assertEquals(Idle, game.getPieceMoveAction(0, 1))

        try {
            // The 2 is off the blank's row and column, so the move throws IllegalArgumentException
            // and leaves both count and order as they were.
            game.movePiecesToEmptyBox(setOf(n(2)))
            throw AssertionError("a piece off the blank's row and column moved")
        } catch (expected: IllegalArgumentException) {
        }
        assertEquals(0, game.count)
        assertEquals("1,2,3,4,5,6,E,7,8", game.getCurrentOrder())
    }

    @Test
    fun movesLimitStopsPlayUntilExtended() {
        // A count of 3 against a limit of 3 has reached the limit, so a tap returns Completed
        // rather than a slide.
        val game = Game(puzzle("1,2,3,4,5,6,E,7,8", movesLimit = 3, movesCount = 3), 0)
        assertTrue(game.hasReachedMovesLimit())
        assertEquals(Completed, game.getPieceMoveAction(2, 2))

        // An extension of 20 lifts the limit, and the same tap is a slide again.
        game.totalMovesLimitExtension = 20
        assertFalse(game.hasReachedMovesLimit())
        assertEquals(CanSlidePieceLeft(setOf(n(7), n(8))), game.getPieceMoveAction(2, 2))
        // With no limit, even 500 moves never reach it.
        assertFalse(Game(puzzle("1,2,3,4,5,6,E,7,8", movesCount = 500), 0).hasReachedMovesLimit())
    }

    @Test
    fun resumedGameStartsFromTheSavedOrder() {
        // A non-empty orderInPlaying makes the puzzle PLAYING, and the game starts from that order
        // and the saved count of 1.
        val game = Game(puzzle("1,2,3,4,5,6,E,7,8", orderInPlaying = "1,2,3,4,5,6,7,E,8", movesCount = 1,
            startDatetime = "2026-12-16 10:00:00"), 0)
        assertEquals("1,2,3,4,5,6,7,E,8", game.getCurrentOrder())
        assertEquals(1, game.count)
    }
}
