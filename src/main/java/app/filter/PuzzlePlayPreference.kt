/*
 * A play-screen setting, stored as JSON, that says whether number hints are shown.
 */
package app.filter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PuzzlePlayPreference(
    @Expose @SerializedName("number_hint_visible")
    val numberHintVisible: Boolean
)
