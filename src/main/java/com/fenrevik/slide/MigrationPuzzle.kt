/*
 * Holds one puzzle record parsed by Gson, with each @SerializedName mapping a snake_case JSON key
 * onto a camelCase property. Besides the puzzle's definition, it carries play progress as raw JSON
 * values: moves, status, play times, completion count and a start/end datetime pair; status stays
 * a plain String rather than a PuzzleStatus.
 */
package com.fenrevik.slide

import com.google.gson.annotations.SerializedName

/**
 * movesLimit is the only nullable property, so it is the one field expected to arrive as null in
 * the JSON.
 */
data class MigrationPuzzle(
    @SerializedName("puzzle_id")
    val puzzleId: Int,
    @SerializedName("display_no")
    val displayNo: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("comment")
    val comment: String,
    @SerializedName("level")
    val level: Int,
    @SerializedName("point")
    val point: Int,
    @SerializedName("size")
    val size: Int,
    @SerializedName("order")
    val order: String,
    @SerializedName("image_file_name")
    val imageFileName: String,
    @SerializedName("masked_numbers")
    val maskedNumbers: String,
    @SerializedName("pinned_numbers")
    val pinnedNumbers: String,
    @SerializedName("moves_limit")
    val movesLimit: Int?,
    @SerializedName("is_difficult")
    val isDifficult: Boolean,
    @SerializedName("genre_name")
    val genreName: String,
    @SerializedName("moves_count")
    val movesCount: Int,
    @SerializedName("status")
    val status: String,
    @SerializedName("play_time")
    val playTime: Int,
    @SerializedName("first_play_time")
    val firstPlayTime: Int,
    @SerializedName("top_play_time")
    val topPlayTime: Int,
    @SerializedName("complete_count")
    val completeCount: Int,
    @SerializedName("start_datetime")
    val startDatetime: String,
    @SerializedName("end_datetime")
    val endDatetime: String,
)
