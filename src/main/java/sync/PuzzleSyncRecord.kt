/*
 * Holds one puzzle's progress as fields that Gson maps to snake_case JSON names. Numbers default
 * to 0 and texts to empty strings, so a record left unset still writes every field with a non-null
 * value.
 */
package sync

import com.google.gson.annotations.SerializedName

/**
 * One puzzle's progress as uploaded by a sync.
 */
open class PuzzleSyncRecord {
    @SerializedName("puzzle_id")
    var puzzleId: Int = 0

    @SerializedName("promotion_puzzle_id")
    var promotionPuzzleId: Int = 0

    @SerializedName("status")
    var status: String = ""

    @SerializedName("play_time")
    var playTime: Int = 0

    @SerializedName("first_play_time")
    var firstPlayTime: Int = 0

    @SerializedName("top_play_time")
    var topPlayTime: Int = 0

    @SerializedName("complete_count")
    var completeCount: Int = 0

    @SerializedName("start_datetime")
    var startDatetime: String = ""

    @SerializedName("end_datetime")
    var endDatetime: String = ""
}
