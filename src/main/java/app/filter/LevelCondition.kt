/*
 * Holds six on/off flags for levels one to six, with Gson names and all flags true by default.
 * isLevelEnabled maps a level number to its flag, and ALL and NONE are the full and empty presets.
 */
package app.filter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LevelCondition(
    @SerializedName("levelOne") @Expose
    val levelOne: Boolean = true,
    @SerializedName("levelTwo") @Expose
    val levelTwo: Boolean = true,
    @SerializedName("levelThree") @Expose
    val levelThree: Boolean = true,
    @SerializedName("levelFour") @Expose
    val levelFour: Boolean = true,
    @SerializedName("levelFive") @Expose
    val levelFive: Boolean = true,
    @SerializedName("levelSix") @Expose
    val levelSix: Boolean = true,
) {
    private val anyEnabled: Boolean = levelOne || levelTwo || levelThree
        || levelFour || levelFive || levelSix

    fun isAnyEnabled(): Boolean = anyEnabled

    /**
     * Numbers outside 1..6, such as 0 or 7, are never filtered out: they return true even under
     * NONE.
     */
    fun isLevelEnabled(level: Int): Boolean = when (level) {
        1 -> levelOne
        2 -> levelTwo
        3 -> levelThree
        4 -> levelFour
        5 -> levelFive
        6 -> levelSix
        else -> true
    }

    companion object {
        val ALL = LevelCondition()

        val NONE = LevelCondition(
            levelOne = false,
            levelTwo = false,
            levelThree = false,
            levelFour = false,
            levelFive = false,
            levelSix = false,
        )
    }
}
