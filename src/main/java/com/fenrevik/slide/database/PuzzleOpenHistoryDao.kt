/*
 * Room DAO that clears the puzzle open history or writes one row, replacing any earlier row with
 * the same puzzle_id.
 */
package com.fenrevik.slide.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PuzzleOpenHistoryDao {
    @Query("DELETE FROM puzzle_open_history")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(history: PuzzleOpenHistory)
}
