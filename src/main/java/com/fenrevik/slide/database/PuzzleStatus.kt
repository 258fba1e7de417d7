/*
 * Maps a puzzle's play state to the string code stored for it, and back.
 */
package com.fenrevik.slide.database

enum class PuzzleStatus(val value: String) {
    NOT_PLAY(""),
    PLAYING("0"),
    COMPLETED("1"),

    // 解き直しのステータス
    REPLAYING("3");

    companion object {
        /**
         * Codes with no match, such as "2", throw IllegalArgumentException.
         */
        fun fromString(str: String): PuzzleStatus {
            return values().find { it.value == str } ?: throw IllegalArgumentException()
        }
    }
}
