/*
 * CanSlideState data class wrapping one NumberPiece set; copies and equality follow that set.
 */
package puzzle.moves

data class CanSlidePieceRight(val pieces: Set<NumberPiece>) : CanSlideState()
