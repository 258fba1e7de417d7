/*
 * Keeps the live state of a sliding puzzle built from a stored Puzzle: a square grid of pieces, a
 * move counter and an optional moves limit. getPieceMoveAction classifies a tap on a cell into a
 * PuzzleState without changing anything. movePiecesToEmptyBox takes a set of pieces like the one a
 * permitted slide carries, swaps them one step at a time into the blank and increments the count.
 * getCurrentOrder serializes the grid so it can be stored or compared with the solution key.
 */
package com.fenrevik.slide.ui.puzzle.model

import app.adapters.swap
import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.ui.puzzle.PieceDataParser
import puzzle.moves.BlankPiece
import puzzle.moves.CanSlidePieceDown
import puzzle.moves.CanSlidePieceLeft
import puzzle.moves.CanSlidePieceRight
import puzzle.moves.CanSlidePieceUp
import puzzle.moves.NotCanMovePinnedPieceItself as CannotMovePinnedPiece
import puzzle.moves.NotCanSlidePieceDownCausePinned as CannotSlideDownPinned
import puzzle.moves.NotCanSlidePieceLeftCausePinned as CannotSlideLeftPinned
import puzzle.moves.NotCanSlidePieceRightCausePinned as CannotSlideRightPinned
import puzzle.moves.NotCanSlidePieceUpCausePinned as CannotSlideUpPinned
import puzzle.moves.Completed
import puzzle.moves.Idle
import puzzle.moves.NumberPiece
import puzzle.moves.Piece
import puzzle.moves.PuzzleState

class Game(puzzle: Puzzle, totalMovesLimitExtension: Int) {
    val puzzleId = puzzle.puzzleId
    val puzzleSize = puzzle.size
    var count = puzzle.movesCount
        private set
    var totalMovesLimitExtension = totalMovesLimitExtension
    private val movesLimit = puzzle.movesLimit
    private val answerOrder = puzzle.solutionKey
    var isCompleted = puzzle.isCompleted
    /**
     * Resumes from the in-progress order when one is stored, otherwise from the starting order;
     * the pinned numbers are handed to the parser along with it.
     */
    private var pieces = PieceDataParser.parseOrder(
        if (puzzle.orderInPlaying == "") puzzle.order else puzzle.orderInPlaying,
        puzzleSize,
        PieceDataParser.parseSerializedNumbers(puzzle.pinnedNumbers)
    )

    fun getPieceAt(row: Int, column: Int) = pieces[row][column]

    /**
     * Each move replaces the grid with a new list, so a reference kept by a caller does not follow
     * later moves.
     */
    fun getPieces(): List<List<Piece>> {
        return pieces
    }

    fun getCurrentOrder(): String {
        return PieceDataParser.serializePieceList(pieces)
    }

    fun isMatchingAnswer(): Boolean {
        return getCurrentOrder() == answerOrder
    }

    fun hasReachedMovesLimit(): Boolean {
        // A null limit means no limit; with a limit of 30 and an extension of 5, this turns true
        // once count reaches 35.
        return movesLimit != null && count >= movesLimit + totalMovesLimitExtension
    }

    /**
     * Turns the blank's flat index into row and column; with puzzleSize 4, flat index 6 gives (1,
     * 2).
     */
    private fun getEmptyIndexes(): Pair<Int, Int> {
        val emptyIndex = pieces.flatten().indexOf(BlankPiece)
        return Pair(emptyIndex / puzzleSize, emptyIndex % puzzleSize)
    }

    /**
     * The checks run in a fixed order: once the limit is hit every tap returns Completed, even on
     * the blank, and then the blank, a pinned tapped piece, the shared row, the shared column and
     * finally Idle for any other cell.
     */
    fun getPieceMoveAction(row: Int, column: Int): PuzzleState {
        val (emptyRow, emptyColumn) = getEmptyIndexes()
        val pieceToMove = pieces[row][column]

        if (hasReachedMovesLimit()) {
            return Completed
        }

        if (row == emptyRow && column == emptyColumn) {
            return Idle
        }

        if (pieceToMove is NumberPiece && pieceToMove.isPinned) {
            return CannotMovePinnedPiece(pieceToMove)
        }

        if (row == emptyRow) {
            // Collects the pieces between the tap and the blank; for row [1, 2, E, 3], tapping
            // column 0 takes subList(0, 2), giving {1, 2}, which slide right.
            val piecesToShift = if (column < emptyColumn) {
                pieces[row].subList(column, emptyColumn)
                    .filterIsInstance<NumberPiece>().toSet()
            } else {
                pieces[row].subList(emptyColumn + 1, column + 1)
                    .filterIsInstance<NumberPiece>().toSet()
            }

            val hasPinnedPieceToShift = piecesToShift.any { it.isPinned }
            return if (column < emptyColumn) {
                if (hasPinnedPieceToShift) {
                    CannotSlideRightPinned(piecesToShift)
                } else {
                    CanSlidePieceRight(piecesToShift)
                }
            } else {
                if (hasPinnedPieceToShift) {
                    CannotSlideLeftPinned(piecesToShift)
                } else {
                    CanSlidePieceLeft(piecesToShift)
                }
            }
        }

        if (column == emptyColumn) {
            // Builds the column top to bottom so the same sublist logic as the row case applies.
            val colPieces = pieces.map { it[column] }

            val piecesToShift = if (row < emptyRow) {
                colPieces.subList(row, emptyRow).filterIsInstance<NumberPiece>().toSet()
            } else {
                colPieces.subList(emptyRow + 1, row + 1).filterIsInstance<NumberPiece>().toSet()
            }

            val hasPinnedPieceToShift = piecesToShift.any { it.isPinned }
            return if (row < emptyRow) {
                if (hasPinnedPieceToShift) {
                    CannotSlideDownPinned(piecesToShift)
                } else {
                    CanSlidePieceDown(piecesToShift)
                }
            } else {
                if (hasPinnedPieceToShift) {
                    CannotSlideUpPinned(piecesToShift)
                } else {
                    CanSlidePieceUp(piecesToShift)
                }
            }
        }

        return Idle
    }

    /**
     * Steps the blank through the target pieces in order of distance, so every piece in the run
     * moves one cell toward where the blank was; an empty target throws at last().
     */
    fun movePiecesToEmptyBox(target: Set<NumberPiece>) {
        val piecesList = pieces.flatten()
        var oldIndex = piecesList.indexOf(BlankPiece)
        val movePieceIndexes = target.map { piece -> piecesList.indexOf(piece) }
            .sorted()
        val (emptyRow, emptyColumn) = getEmptyIndexes()
        // The targets must all lie in the blank's row or column, otherwise require raises
        // IllegalArgumentException with a grid dump.
        val isValid = pieces[emptyRow].containsAll(target) ||
            pieces.map { it[emptyColumn] }.containsAll(target)
        val newPiecesList = piecesList.toMutableList()

        if (!isValid) {
            require(false) { getInvalidPieceMoveMessage(target) }
        }

        // When every target comes before the blank, they are visited from nearest to farthest;
        // with size 4, blank at 6 and targets 4 and 5, it swaps 6 with 5, then 5 with 4.
        if (movePieceIndexes.last() < oldIndex) {
            for (i in movePieceIndexes.reversed()) {
                if (oldIndex - 1 == i || oldIndex - puzzleSize == i) {
                    newPiecesList.swap(oldIndex, i)
                    oldIndex = i

                    continue
                }
                require(false) { getInvalidPieceMoveMessage(target) }
            }
        } else {
            // Mirror case: targets after the blank are visited in ascending order, each one being
            // the blank's right or lower neighbour.
            for (i in movePieceIndexes) {
                if (oldIndex + 1 == i || oldIndex + puzzleSize == i) {
                    newPiecesList.swap(oldIndex, i)
                    oldIndex = i

                    continue
                }
                require(false) { getInvalidPieceMoveMessage(target) }
            }
        }

        // Splits the flat list back into rows; count rises by one per call, however many pieces
        // moved.
        pieces = newPiecesList.toList().chunked(puzzleSize)
        count += 1
    }

    /**
     * Prints the grid with numbers and E for the blank, followed by the target numbers, for the
     * require failure message.
     */
    private fun getInvalidPieceMoveMessage(movePieceSet: Set<NumberPiece>): String {
        val currentPieces = pieces.map { pieceRow ->
            pieceRow.map { piece ->
                when (piece) {
                    is NumberPiece -> piece.number.toString()
                    is BlankPiece -> "E"
                }
            }
        }

        val movePieces = movePieceSet.map { it.number }.joinToString(",")

        return "不可能なピース移動. 現在のピース配置: $currentPieces, " +
            "対象のピース: $movePieces"
    }
}
