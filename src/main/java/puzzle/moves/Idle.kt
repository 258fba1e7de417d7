/*
 * Data-free PuzzleState singleton; all references share one object and compare equal.
 */
package puzzle.moves

object Idle: PuzzleState()
