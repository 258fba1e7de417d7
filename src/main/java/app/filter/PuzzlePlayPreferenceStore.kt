/*
 * Reads and writes the single PuzzlePlayPreference as JSON in the shared PreferenceStore. It
 * defaults to hints visible when nothing is returned. Calls run on the caller's thread.
 */
package app.filter

import android.content.Context
import app.util.PreferenceStore

class PuzzlePlayPreferenceStore private constructor(context: Context) {

    private val preferences = PreferenceStore.getInstance(context)

    fun getPreference(): PuzzlePlayPreference {
        return preferences.getObject(PREFERENCE_PUZZLE_PLAY, PuzzlePlayPreference::class.java) ?: DEFAULT
    }

    fun setPreference(preference: PuzzlePlayPreference) {
        preferences.putJson(PREFERENCE_PUZZLE_PLAY, preference)
        preferences.commit()
    }

    companion object {
        private const val PREFERENCE_PUZZLE_PLAY = "puzzle_play_preference"
        private val DEFAULT = PuzzlePlayPreference(numberHintVisible = true)

        @Volatile
        private var instance: PuzzlePlayPreferenceStore? = null

        /**
         * This uses the same double-checked singleton as PuzzleFilterRepository. Once the instance
         * exists, the Context passed by later calls is ignored.
         */
        fun getInstance(context: Context): PuzzlePlayPreferenceStore {
            return instance ?: synchronized(this) {
                instance ?: PuzzlePlayPreferenceStore(context).also { instance = it }
            }
        }
    }
}
