package com.fenrevik.slide.repository

import app.dialog.DialogInfo
import api.ServerAccessClient
import app.util.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

/**
 * Whether to show the notice with change logs is decided by this repository.
 */
class ChangeLogRepository(
    private val serverAccessClient: ServerAccessClient,
    private val pref: PreferenceStore
) {
    /**
     * With nothing stored yet, an empty map is returned, so every version counts as unchecked.
     */
    private fun readSavedChangeLogs(): HashMap<String, DialogInfo?> {
        return pref.getObject(
            "change_log_data",
            ChangeLogMapToken().type
        ) ?: hashMapOf()
    }

    private fun writeSavedChangeLogs(data: HashMap<String, DialogInfo?>) {
        pref.putJson("change_log_data", data)
    }

    /**
     * get change log of the given [appVersion]
     */
    suspend fun loadChangeLog(appVersion: String, isAppUpdated: Boolean): DialogInfo? {
        return withContext(Dispatchers.IO) {
            val savedData = readSavedChangeLogs()
            // A key present even with a null value means this version was already checked, so no
            // request is made.
            if (savedData.containsKey(appVersion)) {
                return@withContext null
            }

            // tries to load change log, but runs "no dialog" if any failure occurred
            val response = try {
                serverAccessClient.getChangeLog(appVersion).awaitResponse()
            } catch (e: Throwable) {
                // A network failure stores nothing, so the next call tries again.
                return@withContext null
            }
            try {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // No change log for this version
                    if (body.version == "") {
                        // Storing null marks the version as checked without a dialog.
                        writeSavedChangeLogs(HashMap(savedData).apply { this[appVersion] = null })
                        return@withContext null
                    } else {
                        // This is checked before writing because entries are keyed by appVersion.
                        // A log whose own version is already stored is not shown again.
                        val isSaved = savedData.containsKey(body.version)
                        writeSavedChangeLogs(HashMap(savedData).apply { this[appVersion] = body })
                        // runs "has dialog" only if the app is updated and saved log does not exist
                        if (isAppUpdated && !isSaved) {
                            return@withContext body
                        }
                    }
                }
            } catch (e: Throwable) {
                // no-op
            }
            // Parse or write failures also end here and show no dialog.
            return@withContext null
        }
    }
}
