/*
 * Gson model for one puzzle entry inside MainDataResponse, mapping snake_case JSON keys to
 * properties. Only moves_limit is declared nullable.
 */
package app.puzzle

import com.google.gson.annotations.SerializedName

/**
 * Every field is a var, so an instance can still be changed after Gson builds it.
 */
data class PuzzleDataResponse(
    @SerializedName("puzzle_id") var puzzleId: Int,
    @SerializedName("display_no") var displayNo: String,
    @SerializedName("title") var title: String,
    @SerializedName("comment") var comment: String,
    @SerializedName("level") var level: Int,
    @SerializedName("point") var point: Int,
    @SerializedName("size") var size: Int,
    @SerializedName("order") var order: String,
    @SerializedName("image_file_name") var imageFileName: String,
    @SerializedName("masked_numbers") var maskedNumbers: String,
    @SerializedName("pinned_numbers") var pinnedNumbers: String,
    @SerializedName("moves_limit") var movesLimit: Int?,
    @SerializedName("is_difficult") var isDifficult: Boolean,
    @SerializedName("genre_name") var genreName: String
)
