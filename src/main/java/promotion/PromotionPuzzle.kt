/*
 * Holds one promotion puzzle record whose JSON keys are mapped by Gson annotations. Start and end
 * stay as text and are parsed into Calendar values again on each read, and expiry is checked
 * against the current time.
 */
package promotion

import app.util.ToastUtils.convertStringToDate
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class PromotionPuzzle(
    @SerializedName("promotion_puzzle_id")  val promotionPuzzleId : Int,
    @SerializedName("puzzle_id")            val puzzleId          : Int,
    @SerializedName("additional_point")     val additionalPoint   : Int,
    @SerializedName("fixed_puzzle")         val fixedPuzzle       : Int,
    @SerializedName("fixed_puzzle_label")   val fixedPuzzleLabel  : String,
    @SerializedName("fixed_puzzle_label_color") val fixedPuzzleLabelColor : String,
    @SerializedName("fixed_puzzle_comment") val fixedPuzzleComment: String,
    @SerializedName("start_datetime")       val startDatetimeText : String,
    @SerializedName("end_datetime")         val endDatetimeText   : String) {

    private val endDatetime: Calendar get() = convertStringToDate(endDatetimeText)
    val startDatetime: Calendar get() = convertStringToDate(startDatetimeText)

    /**
     * This is recomputed on each access, so a record held in memory can become expired later. An
     * end equal to the current instant does not count as expired, because before is strict.
     */
    val isExpired: Boolean get() = endDatetime.before(Calendar.getInstance())

    /**
     * Only the value 1 counts as fixed, and any other number gives false.
     */
    val isFixed: Boolean get() = fixedPuzzle == 1
}
