/*
 * Holds one puzzle record as read from or written to JSON through Gson, with each property bound
 * to the key named in its @SerializedName.
 */
package com.fenrevik.slide.database

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; Gson can use it,
 * and keys missing from the JSON then keep these defaults, with movesLimit staying null.
 */
data class JsonPuzzle(
    @SerializedName("puzzleId") var puzzleId: Int = 0,
    @SerializedName("displayNo") var displayNo: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("comment") var comment: String = "",
    @SerializedName("level") var level: Int = 0,
    @SerializedName("point") var point: Int = 0,
    @SerializedName("size") var size: Int = 0,
    @SerializedName("order") var order: String = "",
    @SerializedName("imageFileName") var imageFileName: String = "",
    @SerializedName("maskedNumbers") var maskedNumbers: String = "",
    @SerializedName("pinnedNumbers") var pinnedNumbers: String = "",
    @SerializedName("movesLimit") var movesLimit: Int? = null,
    @SerializedName("isDifficult") var isDifficult: Boolean = false,
    @SerializedName("genreName") var genreName: String = "",
    @SerializedName("imageDownloaded") var imageDownloaded: Boolean = false

)
