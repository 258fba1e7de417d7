/*
 * Holds one user record parsed by Gson; the JSON keys device_uuid and push_settings land in
 * properties named uuid and notification.
 */
package com.fenrevik.slide

import com.google.gson.annotations.SerializedName

data class MigrationUserInfo(
    @SerializedName("device_uuid")
    val uuid: String,
    @SerializedName("point")
    val point: Int,
    @SerializedName("hint")
    val hint: Int,
    @SerializedName("lastlogin")
    val lastLogin: String,
    @SerializedName("push_settings")
    val notification: String,
    @SerializedName("invite_code")
    val inviteCode: String
) {
    /**
     * Lists every property in the same format a data class would generate.
     */
    override fun toString(): String =
        "MigrationUserInfo(uuid=$uuid, point=$point, hint=$hint, lastLogin=$lastLogin, notification=$notification, inviteCode=$inviteCode)"
}
