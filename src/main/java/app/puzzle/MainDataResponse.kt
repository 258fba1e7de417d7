/*
 * Gson model of the body returned by SlideApiService.fetchMainData, bundling both puzzle lists
 * with scalar fields mapped from snake_case JSON keys.
 */
package app.puzzle

import com.google.gson.annotations.SerializedName
import info.Info
import promotion.PromotionPuzzle

data class MainDataResponse(
    @SerializedName("puzzles") var puzzleList: List<PuzzleDataResponse>,
    @SerializedName("promotion_puzzles") var promotionPuzzles: List<PromotionPuzzle>,
    @SerializedName("share_point") var sharePoint: Int,
    @SerializedName("timestamp") var timestamp: Long,
    @SerializedName("info") var info: Info,
    @SerializedName("deleted") var deleted: Boolean
)
