/*
 * Room entity for the puzzle table, in which each row holds a puzzle's fixed definition (size,
 * starting order, masked and pinned numbers, moves limit) next to the player's progress on it
 * (order in play, moves, times, completion count, sync status). List-like columns are stored as
 * comma-separated strings. The @Ignore properties in the body are worked out from constructor
 * values when an instance is built, so Room never stores them.
 */
package com.fenrevik.slide.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * パズルのテーブル
 */
@Entity(
    tableName = "puzzle",
    indices = [Index(value = ["puzzle_id"])]
)
/**
 * Because the derived properties are set from constructor values, a copy() call works them out
 * again. equals and hashCode use only the constructor parameters.
 */
data class Puzzle(
    /**
     * パズルID
     */
    @PrimaryKey
    @ColumnInfo(name = "puzzle_id")
    val puzzleId: Int,

    /**
     * 画面表示用 パズルNO
     */
    @ColumnInfo(name = "display_no")
    val displayNo: String,

    /**
     * タイトル
     */
    @ColumnInfo(name = "title")
    val title: String,

    /**
     * コメント
     */
    @ColumnInfo(name = "comment")
    val comment: String,

    /**
     * 難易度
     */
    @ColumnInfo(name = "level")
    val level: Int,

    /**
     * 取得ポイント
     */
    @ColumnInfo(name = "point")
    val point: Int,

    /**
     * サイズ
     */
    @ColumnInfo(name = "size")
    val size: Int,

    /**
     * 初期状態(画像の位置情報)1～size*size-1,E(Eはempty)
     */
    @ColumnInfo(name = "order")
    val order: String,

    /**
     * 画像ファイル名
     */
    @ColumnInfo(name = "image_file_name")
    val imageFileName: String,

    /**
     * 隠すNOリスト
     */
    @ColumnInfo(name = "masked_numbers")
    val maskedNumbers: String,

    /**
     * 固定するNOリスト
     */
    @ColumnInfo(name = "pinned_numbers")
    val pinnedNumbers: String,

    /**
     * 上限手数
     */
    @ColumnInfo(name = "moves_limit")
    val movesLimit: Int?,

    /**
     * 難問フラグ
     */
    @ColumnInfo(name = "is_difficult")
    val isDifficult: Boolean,

    /**
     * ジャンルの名前
     */
    @ColumnInfo(name = "genre_name", defaultValue = "")
    val genreName: String,

    /**
     * 同期の状態
     */
    @ColumnInfo(name = "sync_status")
    val syncStatus: PuzzleSyncStatus = PuzzleSyncStatus.COMPLETED,

    /**
     * プレイ中のpuzzleオーダーリスト(1～size*size-1,E(Eはempty))
     */
    @ColumnInfo(name = "order_in_playing")
    val orderInPlaying: String = "",

    /**
     * プレイ中のpuzzle移動回数
     */
    @ColumnInfo(name = "moves_count")
    val movesCount: Int = 0,

    /**
     * PUZZLEの状態
     */
    @ColumnInfo(name = "status")
    val status: PuzzleStatus = PuzzleStatus.NOT_PLAY,

    /**
     * プレイ時間合計
     */
    @ColumnInfo(name = "play_time")
    val playTime: Int = 0,

    /**
     * 初クリア時のプレイ時間
     */
    @ColumnInfo(name = "first_play_time")
    val firstPlayTime: Int = 0,

    /**
     * 一番早く完成時間
     */
    @ColumnInfo(name = "top_play_time")
    val topPlayTime: Int = 0,

    /**
     * 完成回数
     */
    @ColumnInfo(name = "complete_count")
    val completeCount: Int = 0,

    /**
     * 挑戦開始 日時
     */
    @ColumnInfo(name = "start_datetime")
    val startDatetime: String = "",

    /**
     * 達成 日時
     */
    @ColumnInfo(name = "end_datetime")
    val endDatetime: String = "",

    /**
     * 画像ストレージダウンロード済み
     */
    @ColumnInfo(name = "image_downloaded")
    val isImageDownloaded: Boolean = false,

    /**
     * 表示済みのヒントナンバーリスト
     */
    @ColumnInfo(name = "hinted_numbers")
    val hintedNumbers: String = ""
) : Serializable {

    // This is a snapshot of status taken at construction, not a stored column.
    @Ignore
    val isNotPlayed: Boolean = (status == PuzzleStatus.NOT_PLAY)

    @Ignore
    val isCompleted: Boolean = (status == PuzzleStatus.COMPLETED)

    // Only an exactly empty string counts as having no pinned numbers.
    @Ignore
    val hasPinnedNumbers: Boolean = (pinnedNumbers != "")

    // A null movesLimit means the puzzle has no move cap.
    @Ignore
    val hasMovesLimit: Boolean = (movesLimit != null)

    /**
     * 完成したことがあるかどうか
     */
    @Ignore
    val hasCompletions: Boolean = completeCount != 0

    /**
     * ソリューションのkey
     */
    @delegate:Ignore
    val solutionKey: String by lazy { (1..<(size * size)).joinToString(",") + ",E" }

    /**
     * 全て表示なら All 一部表示は Partially 全て隠すは None
     */
    @Ignore
    val maskState: RevealMode = run {
        // The empty check is needed because "".split(",") gives [""], with size 1, which would
        // wrongly count as one masked number.
        val maskedList = if (maskedNumbers.isEmpty()) emptyList() else maskedNumbers.split(",")
        // The count is compared with the size * size - 1 tiles, and entries are not checked for
        // duplicates.
        when {
            // With no masked numbers, every tile is shown.
            maskedList.isEmpty() -> RevealMode.ALL
            // For example, with size 3 there are 8 tiles, so "1,2,3,4,5,6,7,8" gives NONE and
            // "2,5" gives PARTIAL.
            maskedList.size == size * size - 1 -> RevealMode.NONE
            else -> RevealMode.PARTIAL
        }
    }

}
