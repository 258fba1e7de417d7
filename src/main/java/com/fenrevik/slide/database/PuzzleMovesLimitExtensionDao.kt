/*
 * DAO that adds limit extensions, totals them for each puzzle, and clears a puzzle's extensions.
 */
package com.fenrevik.slide.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface PuzzleMovesLimitExtensionDao {

    @Insert
    suspend fun insert(extension: PuzzleMovesLimitExtension)

    /**
     * COALESCE gives 0 when no rows exist, and amounts of 5 and 3 give 8.
     */
    @Query("SELECT COALESCE(SUM(amount), 0) FROM puzzle_moves_limit_extension WHERE puzzle_id = :puzzleId")
    suspend fun getTotalAmountByPuzzleId(puzzleId: Int): Int

    @Query("DELETE FROM puzzle_moves_limit_extension WHERE puzzle_id = :puzzleId")
    suspend fun deleteByPuzzleId(puzzleId: Int)
}
