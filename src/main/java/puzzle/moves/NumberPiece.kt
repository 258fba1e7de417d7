/*
 * Piece with an Int number and a pinned flag; equality and hashing use both values.
 */
package puzzle.moves

data class NumberPiece(val number: Int, val isPinned: Boolean) : Piece()
