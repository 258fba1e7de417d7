/*
 * Lets Room store PuzzleFlags, PuzzleStatus and PuzzleSyncStatus in string columns, with each type
 * written and read by a pair of converters.
 */
package com.fenrevik.slide.database

import androidx.room.TypeConverter

class Converters2 {
    @TypeConverter
    fun settingsToString(settings: PuzzleFlags): String {
        // Must round-trip with PuzzleFlags.parse in stringToSettings, or stored flags read back
        // differently.
        return settings.toString()
    }

    @TypeConverter
    fun puzzleStatusToString(status: PuzzleStatus): String {
        return status.value
    }

    @TypeConverter
    fun puzzleSyncStatusToString(status: PuzzleSyncStatus): String {
        return status.value
    }

    @TypeConverter
    fun stringToSettings(str: String): PuzzleFlags {
        return PuzzleFlags.parse(str)
    }

    @TypeConverter
    fun stringToPuzzleStatus(str: String): PuzzleStatus {
        // An unrecognised stored string throws IllegalArgumentException while Room maps the row.
        return PuzzleStatus.fromString(str)
    }

    @TypeConverter
    fun stringToPuzzleSyncStatus(str: String): PuzzleSyncStatus {
        return PuzzleSyncStatus.fromString(str)
    }
}
