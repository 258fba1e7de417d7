/*
 * Room entity recording when each puzzle was opened, one row per puzzle keyed by puzzle_id, with
 * the time kept as text.
 */
package com.fenrevik.slide.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "puzzle_open_history",
    indices = [Index(value = ["puzzle_id"])],
)
data class PuzzleOpenHistory(
    @PrimaryKey
    @ColumnInfo(name = "puzzle_id")
    val puzzleId: Int,
    @ColumnInfo(name = "opened_datetime")
    val openedDatetime: String,
)
