/*
 * Lets DiffUtil decide which entries in a list of PuzzleListItem match between updates.
 */
package com.fenrevik.slide.ui.main

import androidx.recyclerview.widget.DiffUtil
import com.fenrevik.slide.ui.main.PuzzleListItem.PuzzleItem

internal class PuzzleDiffCallback : DiffUtil.ItemCallback<PuzzleListItem>() {
    override fun areContentsTheSame(
        oldItem: PuzzleListItem,
        newItem: PuzzleListItem
    ): Boolean {
        return oldItem is PuzzleItem && newItem is PuzzleItem && oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: PuzzleListItem,
        newItem: PuzzleListItem
    ): Boolean {
        // Only two PuzzleItem entries can match, and only by puzzleId, so any other kind of entry
        // is treated as new on every update.
        return oldItem is PuzzleItem && newItem is PuzzleItem && oldItem.puzzle.puzzleId == newItem.puzzle.puzzleId
    }
}
