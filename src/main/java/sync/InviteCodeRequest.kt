package sync

import account.User
import com.google.gson.annotations.SerializedName

/**
 * The user's state sent to the server: alone to register and get an invite code, with the
 * puzzles' progress to sync.
 */
class InviteCodeRequest(user: User) {
    @SerializedName("uuid")
    val uuid: String = user.uuid

    @SerializedName("point")
    val point: Int = user.point

    @SerializedName("hint")
    val hint: Int = user.hint

    @SerializedName("last_login")
    val lastLogin: String = user.lastLogin

    @SerializedName("push_settings")
    val pushSettings: String = user.notification

    @SerializedName("invite_code")
    val inviteCode: String = user.inviteCode

    @SerializedName("app_version")
    val appVersion: String = user.appVersion

    // Without wildcards Gson writes each record with the fields of its own class.
    @SerializedName("puzzles")
    var puzzles: List<@JvmSuppressWildcards PuzzleSyncRecord> = emptyList()
}
