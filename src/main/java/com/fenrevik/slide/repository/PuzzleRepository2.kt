package com.fenrevik.slide.repository

import com.fenrevik.slide.database.PuzzleDao
import app.util.PreferenceStore

interface PuzzleRepository2 {

    val puzzleDao: PuzzleDao
    val pref: PreferenceStore

    // Runs the moves-count sync patch once, guarded by a preference flag
    suspend fun migrate() {

        // The flag is written only after the DAO call returns, so if markCompletedSyncPending
        // throws, the patch runs again on the next call. Renaming this key would also make it run
        // again.
        val PREF_KEY = "have_patched_sync_for_moves_count"

        val hasPatched = pref.getBoolean(PREF_KEY, false)
        if (hasPatched) return

        puzzleDao.markCompletedSyncPending()

        pref.putBoolean(PREF_KEY, true)
    }
}
