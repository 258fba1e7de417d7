package app.filter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The size condition of the puzzle filter: one flag per board size, option1 for 3x3 up to option7
 * for 9x9.
 */
data class FilterSort(
    @Expose @SerializedName("option1")
    val option1: Boolean = true,
    @Expose @SerializedName("option2")
    val option2: Boolean = true,
    @Expose @SerializedName("option3")
    val option3: Boolean = true,
    @Expose @SerializedName("option4")
    val option4: Boolean = true,
    @Expose @SerializedName("option5")
    val option5: Boolean = true,
    @Expose @SerializedName("option6")
    val option6: Boolean = true,
    @Expose @SerializedName("option7")
    val option7: Boolean = true
) {
    /**
     * False only when all seven flags are off, so matches rejects every size.
     */
    val isAnyEnabled: Boolean
        get() = option1 || option2 || option3 || option4 || option5 || option6 || option7

    /**
     * Sizes outside 3..9 always match, as levels outside 1..6 do in LevelCondition.
     */
    fun matches(size: Int): Boolean = when (size) {
        3 -> option1
        4 -> option2
        5 -> option3
        6 -> option4
        7 -> option5
        8 -> option6
        9 -> option7
        else -> true
    }

    companion object {
        val ALL = FilterSort()
        val NONE = FilterSort(false, false, false, false, false, false, false)
    }
}
