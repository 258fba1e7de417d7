/*
 * Converts between comma-separated strings and puzzle data: a piece order becomes rows of pieces,
 * and number lists round-trip as comma-joined integers.
 */
package com.fenrevik.slide.ui.puzzle

import puzzle.moves.BlankPiece
import puzzle.moves.NumberPiece
import puzzle.moves.Piece

object PieceDataParser {

    fun parseOrder(
        order: String,
        puzzleSize: Int,
        pinnedNumbers: List<Int>
    ): List<List<Piece>> {
        return order.split(",").map {
            // Any non-integer token, such as "E", becomes BlankPiece, and each number is flagged
            // by whether pinnedNumbers contains it; "1,E,3,2" with size 2 gives [[1,E],[3,2]].
            it.toIntOrNull().let { number ->
                if (number != null) {
                    NumberPiece(number, pinnedNumbers.contains(number))
                } else {
                    BlankPiece
                }
            }
        }.chunked(puzzleSize)
    }

    /**
     * An empty string yields an empty list instead of failing on the single empty token.
     */
    fun parseSerializedNumbers(str: String) =
        if (str.isNotEmpty()) {
            str.split(",").map {
                Integer.parseInt(it)
            }
        } else {
            emptyList()
        }

    fun serializeNumbers(list: List<Int>): String =
        list.joinToString(",")

    // Blank pieces are written as "E"
    fun serializePieceList(list: List<List<Piece>>): String =
        list.flatten().joinToString(",") { piece ->
            when (piece) {
                is NumberPiece -> piece.number.toString()
                is BlankPiece -> "E"
            }
        }
}
