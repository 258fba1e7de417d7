/*
 * Gson target for migration JSON, mapping the keys userinfo, puzzle and timestamp onto these
 * fields.
 */
package com.fenrevik.slide

import com.google.gson.annotations.SerializedName

data class MigrationData(
        @SerializedName("userinfo")
        val userInfo: List<MigrationUserInfo>,
        @SerializedName("puzzle")
        val puzzles: List<MigrationPuzzle>,
        @SerializedName("timestamp")
        val timestamp: Long
)
