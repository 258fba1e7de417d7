/*
 * Carries a set of NumberPiece under CannotSlideState; equal sets make equal instances.
 */
package puzzle.moves

data class NotCanSlidePieceUpCausePinned(val pieces: Set<NumberPiece>) : CannotSlideState()
