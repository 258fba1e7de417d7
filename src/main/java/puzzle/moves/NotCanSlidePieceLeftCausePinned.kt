/*
 * Holds a NumberPiece set as a CannotSlideState; duplicate pieces collapse within the set.
 */
package puzzle.moves

data class NotCanSlidePieceLeftCausePinned(val pieces: Set<NumberPiece>) : CannotSlideState()
