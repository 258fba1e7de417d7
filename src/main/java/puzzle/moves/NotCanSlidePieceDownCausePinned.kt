/*
 * CannotSlideState variant holding a NumberPiece set; data-class equality compares the sets.
 */
package puzzle.moves

data class NotCanSlidePieceDownCausePinned(val pieces: Set<NumberPiece>) : CannotSlideState()
