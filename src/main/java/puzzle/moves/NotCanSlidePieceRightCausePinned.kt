/*
 * CannotSlideState data class wrapping one NumberPiece set; copies and equality follow it.
 */
package puzzle.moves

data class NotCanSlidePieceRightCausePinned(val pieces: Set<NumberPiece>) : CannotSlideState()
