/*
 * Sealed PuzzleState branch that the CausePinned data classes extend; it declares no members.
 */
package puzzle.moves

sealed class CannotSlideState: PuzzleState()
