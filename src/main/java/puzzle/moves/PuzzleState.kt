/*
 * Sealed root for puzzle states; every state class shown extends it directly or through a sealed
 * branch.
 */
package puzzle.moves

sealed class PuzzleState {
}
