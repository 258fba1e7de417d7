/*
 * PuzzleState holding one NumberPiece; it extends PuzzleState directly, not CannotSlideState.
 */
package puzzle.moves

data class NotCanMovePinnedPieceItself(val pinnedPiece: NumberPiece) : PuzzleState()
