/*
 * Sealed root type that BlankPiece and NumberPiece extend; it declares no members itself.
 */
package puzzle.moves

sealed class Piece {
}
