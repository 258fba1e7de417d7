/*
 * Maps a puzzle's sync state to a string code from "1" to "3" and back; an unknown code throws
 * with the offending string in the message.
 */
package com.fenrevik.slide.database

enum class PuzzleSyncStatus(val value: String) {
    UNSYNC("1"),
    PROCESSING("2"),
    COMPLETED("3");

    companion object {
        fun fromString(str: String): PuzzleSyncStatus {
            return values().find { it.value == str }
                ?: throw IllegalArgumentException("文字列 '$str' を PuzzleSyncStatus に変換できません")
        }
    }
}
