package com.fenrevik.data.promotion

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import promotion.PromotionPuzzle

/**
 * Keeps the promotion puzzles of the latest server data in their own preference file, so each
 * instance (the main screen's, a puzzle screen's, the sync's) reads the same list.
 */
class PromotionPuzzleRepository(context: Context) {
    private var prefs: SharedPreferences? =
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun getPromotionPuzzle(puzzleId: Int): PromotionPuzzle? {
        return load().firstOrNull { it.puzzleId == puzzleId }
    }

    /**
     * Stores [promotionPuzzles] in place of the stored list, less those whose puzzle
     * [isCompleted] says is already completed.
     */
    fun replace(promotionPuzzles: List<PromotionPuzzle>, isCompleted: (Int) -> Boolean) {
        val kept = promotionPuzzles.filterNot { isCompleted(it.puzzleId) }
        prefs?.edit()?.putString(KEY, gson.toJson(kept))?.apply()
    }

    fun destroy() {
        prefs = null
    }

    private fun load(): List<PromotionPuzzle> {
        val json = prefs?.getString(KEY, null) ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<PromotionPuzzle>>() {}.type)
    }

    private companion object {
        const val PREF_NAME = "promotion_puzzle"
        const val KEY = "promotion_puzzles"
    }
}
