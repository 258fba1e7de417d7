/*
 * Singleton PuzzleState with no data, so every use refers to one instance.
 */
package puzzle.moves

object Completed: PuzzleState()
