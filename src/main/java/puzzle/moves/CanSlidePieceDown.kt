/*
 * CanSlideState variant holding a set of NumberPiece; data-class equality compares the sets.
 */
package puzzle.moves

data class CanSlidePieceDown(val pieces: Set<NumberPiece>) : CanSlideState()
