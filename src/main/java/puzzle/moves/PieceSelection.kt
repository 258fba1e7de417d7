/*
 * Models a selection as the NoSelection singleton or a SelectedPiece wrapping one NumberPiece.
 */
package puzzle.moves

sealed class PieceSelection {
    object NoSelection: PieceSelection()
    data class SelectedPiece(val piece: NumberPiece): PieceSelection()
}
