/*
 * Room DAO for the puzzle table, covering bulk loading, observable lists, lookups, counts and
 * sync_status changes. An upload reads getSyncPending, then calls markSyncUploading, then
 * markSyncCompleted on the same ids. resetUploadingSync puts rows left in '2' back to '1'. Each
 * mark query changes only rows that are still in the expected previous state.
 */
package com.fenrevik.slide.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Puzzle table Dao
 */
@Dao
interface PuzzleDao {

    /**
     * On a puzzle_id clash the whole row is replaced, which includes its progress columns.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<Puzzle>)

    @Update
    suspend fun update(puzzle: Puzzle)

    @Query("SELECT * FROM puzzle")
    fun observeAll(): Flow<List<Puzzle>>

    @Query("DELETE FROM puzzle")
    suspend fun deleteAll()

    /**
     * The IS NOT NULL filter keeps only puzzles that have an opening record, newest first, with at
     * most count rows.
     */
    @Query("SELECT * FROM puzzle LEFT JOIN puzzle_open_history ON puzzle.puzzle_id = puzzle_open_history.puzzle_id WHERE opened_datetime IS Not NULL ORDER BY opened_datetime DESC LIMIT :count")
    fun observeRecentlyOpened(count: Int): Flow<List<Puzzle>>

    @Query("SELECT * FROM puzzle WHERE puzzle_id = :puzzleId")
    suspend fun findPuzzleById(puzzleId: Int): Puzzle

    /**
     * This counts rows whose status code is '1' or '3'.
     */
    @Query("SELECT COUNT(*) FROM puzzle WHERE status IN ('1', '3')")
    suspend fun countCompleted(): Int

    @Query("UPDATE puzzle SET play_time = :playTime WHERE puzzle_id = :puzzleId")
    suspend fun updatePlayTime(puzzleId: Int, playTime: Int)

    @Query("SELECT * FROM puzzle WHERE sync_status = '1'")
    suspend fun getSyncPending(): List<Puzzle>

    /**
     * The sync_status = '1' guard leaves rows that are not pending unchanged.
     */
    @Query("UPDATE puzzle SET sync_status = '2' WHERE puzzle_id IN (:puzzleIds) AND sync_status = '1'")
    suspend fun markSyncUploading(puzzleIds: List<Int>)

    /**
     * Only rows that are currently '2' become '3'.
     */
    @Query("UPDATE puzzle SET sync_status = '3' WHERE puzzle_id IN (:puzzleIds) AND sync_status = '2'")
    suspend fun markSyncCompleted(puzzleIds: List<Int>)

    @Query("UPDATE puzzle SET sync_status = '1' WHERE sync_status = '2'")
    suspend fun resetUploadingSync()

    @Query("SELECT COUNT(*) FROM puzzle WHERE sync_status = '1'")
    suspend fun countSyncPending(): Int

    /**
     * This sets every row with status '1' back to pending sync, whatever its current sync_status
     * is.
     */
    @Query("UPDATE puzzle SET sync_status = '1' WHERE status = '1'")
    suspend fun markCompletedSyncPending()

    @Query("SELECT * FROM puzzle WHERE status != '1' ORDER BY puzzle_id ASC")
    suspend fun getUncompletedPuzzles(): List<Puzzle>

    @Query("SELECT COUNT(*) FROM puzzle WHERE status != ''")
    suspend fun countPlayed(): Int

    @Query("UPDATE puzzle SET image_downloaded = :imageDownloaded WHERE puzzle_id = :puzzleId")
    suspend fun updateImageDownloaded(puzzleId: Int, imageDownloaded: Boolean)

    /**
     * Unlike findPuzzleById, this returns null when no row matches.
     */
    @Query("SELECT * FROM puzzle WHERE puzzle_id = :puzzleId")
    suspend fun getPuzzleById(puzzleId: Int): Puzzle?

}
