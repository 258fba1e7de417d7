/*
 * Sealed PuzzleState branch that the CanSlidePiece data classes extend; it declares no members.
 */
package puzzle.moves

sealed class CanSlideState: PuzzleState() {
}
