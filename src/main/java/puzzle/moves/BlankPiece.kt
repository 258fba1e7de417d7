/*
 * Singleton Piece subtype with no data, so every reference shares one instance.
 */
package puzzle.moves

object BlankPiece: Piece()
