/*
 * Reads and writes download state in the preference store and fetches main data for the latest
 * stored user. shouldDownloadAllData stays true until markDataDownloaded clears it, and the post
 * timestamp reads as 0 until one is set. fetchData turns each server reply or exception into one
 * Result value.
 */
package com.fenrevik.slide.repository

import app.puzzle.MainDataResponse
import app.puzzle.SlideApiService
import app.util.PreferenceStore
import com.fenrevik.slide.database.UserDao

class MainDataRepository(
    private val userDao: UserDao,
    private val slideServerAccessClient: SlideApiService,
    private val prefHandler: PreferenceStore
) {
    fun shouldDownloadAllData(): Boolean {
        return prefHandler.getBoolean(SHOULD_DOWNLOAD_ALL_DATA_KEY, true)
    }

    fun setPostTimestamp(timestamp: Long) {
        prefHandler.putLong(POST_TIMESTAMP_KEY, timestamp)
    }

    fun getPostTimestamp(): Long {
        return prefHandler.getLong(POST_TIMESTAMP_KEY, 0L)
    }

    fun markDataDownloaded() {
        prefHandler.putBoolean(SHOULD_DOWNLOAD_ALL_DATA_KEY, false)
    }

    suspend fun fetchData(tsAfter: Long): Result<MainDataResponse> {
        // This throws if no user is stored, and because it runs before the try, that error is not
        // turned into ExceptionFailure.
        val user = userDao.getLatestUser()!!
        return try {
            val resp = slideServerAccessClient.fetchMainData(user.uuid, tsAfter, user.appVersion)
            val body = resp.body()
            if (resp.isSuccessful && body != null) {
                Success(body)
            } else when (resp.code()) {
                503 -> Busy
                else -> Idle
            }
        } catch (e: Exception) {
            ExceptionFailure(e)
        }
    }

    companion object {
        @Volatile private var INSTANCE: MainDataRepository? = null

        fun getInstance(
            userDao: UserDao,
            slideServerAccessClient: SlideApiService,
            prefHandler: PreferenceStore
        ): MainDataRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE
                    ?: MainDataRepository(userDao, slideServerAccessClient, prefHandler).also { INSTANCE = it }
            }

        private const val SHOULD_DOWNLOAD_ALL_DATA_KEY = "should_download_all_data"
        private const val POST_TIMESTAMP_KEY = "post_timestamp"
    }
}
