/*
 * Persists the single PuzzleFilter as JSON under one key in the shared PreferenceStore, and falls
 * back to PuzzleFilter.ALL when getObject returns null. fetchFilter reads once on IO.
 * observeFilter emits the current value and then re-reads on each change to that key. saveFilter
 * writes and then commits.
 */
package app.filter

import android.content.Context
import android.content.SharedPreferences
import app.util.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class PuzzleFilterRepository private constructor(context: Context) {

    private val preferences = PreferenceStore.getInstance(context)

    private fun loadFilter(): PuzzleFilter {
        return preferences.getObject(PREFERENCE_FILTER, PuzzleFilter::class.java) ?: PuzzleFilter.ALL
    }

    suspend fun fetchFilter(): PuzzleFilter = withContext(Dispatchers.IO) {
        loadFilter()
    }

    fun observeFilter(): Flow<PuzzleFilter> {
        return callbackFlow {
            trySend(loadFilter())

            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                if (key == PREFERENCE_FILTER) {
                    trySend(loadFilter())
                }
            }
            preferences.registerListener(listener)

            // Suspends until the collector cancels, then unregisters, so each collection adds and
            // later removes exactly one listener.
            awaitClose { preferences.unregisterListener(listener) }
        }.flowOn(Dispatchers.IO)
    }

    suspend fun saveFilter(filter: PuzzleFilter): Boolean = withContext(Dispatchers.IO) {
        preferences.putJson(PREFERENCE_FILTER, filter)
        preferences.commit()
    }

    companion object {
        private const val PREFERENCE_FILTER = "puzzle_filter_preference"

        @Volatile
        private var instance: PuzzleFilterRepository? = null

        fun getInstance(context: Context): PuzzleFilterRepository {
            // The @Volatile read skips the lock once the instance is set. The second check inside
            // synchronized stops two threads from each building an instance.
            return instance ?: synchronized(this) {
                instance ?: PuzzleFilterRepository(context).also { instance = it }
            }
        }
    }
}
