/*
 * Holds a NumberPiece set as a CanSlideState; duplicate pieces collapse within the set.
 */
package puzzle.moves

data class CanSlidePieceLeft(val pieces: Set<NumberPiece>) : CanSlideState()
