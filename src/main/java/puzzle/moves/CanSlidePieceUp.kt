/*
 * Carries a set of NumberPiece under CanSlideState; two instances with equal sets are equal.
 */
package puzzle.moves

data class CanSlidePieceUp(val pieces: Set<NumberPiece>) : CanSlideState()
