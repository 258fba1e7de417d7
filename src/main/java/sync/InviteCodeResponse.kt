package sync

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The server's reply to registration and sync: the invite code, the affiliate settings, the
 * server's point total and the puzzles it has stored.
 */
data class InviteCodeResponse(
    @SerializedName("invite_code") val inviteCode: String,
    @SerializedName("affiliate_config") val affiliateConfig: JsonElement?,
    @SerializedName("point") val point: Int,
    @SerializedName("puzzles") val puzzles: List<SyncedPuzzle>
) {
    data class SyncedPuzzle(
        @SerializedName("puzzle_id") val puzzleId: Int
    )
}
