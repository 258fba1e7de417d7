/*
 * Room entity for the user table, holding one user's point, hint and ticket counts, push
 * registration id and settings, current and previous app versions, device details, email, invite
 * code, and login and update times kept as strings.
 */
package com.fenrevik.slide.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "user",
    indices = [Index(value = ["id"])],
)
data class User(
    @PrimaryKey
    val id: Int,
    @ColumnInfo(name = "user_id")
    val uuid: String,
    @ColumnInfo(name = "point")
    val point: Int,
    @ColumnInfo(name = "hint")
    val hint: Int,
    @ColumnInfo(name = "ticket")
    val ticket: Int,
    @ColumnInfo(name = "registration_id")
    val registrationId: String,
    @ColumnInfo(name = "push_settings")
    val pushSettings: PuzzleFlags,
    @ColumnInfo(name = "last_login")
    val lastLogin: String,
    @ColumnInfo(name = "app_version")
    val appVersion: String,
    @ColumnInfo(name = "app_version_code")
    val appVersionCode: Int,
    @ColumnInfo(name = "last_app_version")
    val lastAppVersion: String,
    @ColumnInfo(name = "last_app_version_code")
    val lastAppVersionCode: Int,
    @ColumnInfo(name = "app_updated_date")
    val appUpdatedDate: String,
    @ColumnInfo(name = "device_version")
    val deviceVersion: String,
    @ColumnInfo(name = "device_model")
    val deviceModel: String,
    @ColumnInfo(name = "email")
    val email: String,
    @ColumnInfo(name = "invite_code")
    val inviteCode: String,
    @ColumnInfo(name = "updated_date")
    val updatedDate: String,
)
