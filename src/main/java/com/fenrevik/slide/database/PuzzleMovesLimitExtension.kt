/*
 * Room entity in which each row records one increase to a puzzle's moves limit. Many rows can
 * share a puzzle_id, and their amounts are summed.
 */
package com.fenrevik.slide.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "puzzle_moves_limit_extension",
    indices = [Index(value = ["puzzle_id"])]
)
data class PuzzleMovesLimitExtension(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo("id")
    val id: Int = 0,
    @ColumnInfo(name = "puzzle_id")
    val puzzleId: Int,
    @ColumnInfo(name = "amount")
    val amount: Int
)
