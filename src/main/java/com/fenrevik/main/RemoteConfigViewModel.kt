/*
 * Sets up Firebase Remote Config when the view model is created, and on request fetches and
 * activates its values. The init block requests the fetch interval and the XML defaults before any
 * fetchConfig call. The static onConfigFetched receives the view model and uses its prefs,
 * analytics and remote config. It may log an analytics event named by a remote string, and it
 * releases fetchLock after every completion, whether the fetch succeeded or failed.
 */
package com.fenrevik.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.fenrevik.R
import timber.log.Timber
import app.util.PreferenceStore
import java.util.concurrent.Semaphore

class RemoteConfigViewModel(application: Application) : AndroidViewModel(application) {
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private val fetchLock = Semaphore(0)
    private val prefs = PreferenceStore.getPuzzleStore(application)
    private val analytics = FirebaseAnalytics.getInstance(application)

    private val progress = MutableLiveData<Float>(0F)

    init {
        // The minimum fetch interval is 60 seconds when the stored flag is true, otherwise 60 × 60
        // = 3600 seconds; a fetch within that window uses cached values.
        val cacheDuration = if (PreferenceStore.getPuzzleStore(application.baseContext)
                        .getBoolean("is_remote_config_fetch_interval_shorten", false)) 60L else 60L * 60L
        remoteConfig.setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(cacheDuration).build())
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    fun fetchConfig() {
        // This captures Firebase's fetch status before fetching, where 0 is the no-fetch-yet
        // status.
        val apply_count_before_fetch = remoteConfig.info.lastFetchStatus
        remoteConfig.fetchAndActivate().addOnCompleteListener { onConfigFetched(apply_count_before_fetch, this, it) }
    }

    companion object {
        private fun onConfigFetched(
            appliedCount: Int,
            viewModel: RemoteConfigViewModel,
            task: Task<*>
        ) {
            if (task.isSuccessful && task.result != null) {
                // The result is true when fetchAndActivate activated newly fetched values.
                Timber.d("Config params updated: %s", task.result as Boolean)
                // The event is logged only on a first-ever fetch while apply_count_all is 0; an
                // empty remote string logs nothing.
                if (appliedCount == 0 && 0 == viewModel.prefs.getInt("apply_count_all")) {
                    val key = viewModel.getApplication<Application>().getString(R.string.remote_config_key_hide_interstitial_apply)
                    val text = viewModel.remoteConfig.getString(key)
                    if (text.isNotEmpty()) {
                        viewModel.analytics.logEvent(text, null)
                    }
                }
            } else {
                Timber.d("Config params fetch failed.")
            }
            // The release happens after both outcomes.
            viewModel.fetchLock.release()
        }
    }
}
