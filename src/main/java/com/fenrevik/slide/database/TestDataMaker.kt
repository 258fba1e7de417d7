/*
 * Seeds the puzzle table from a bundled asset without blocking the caller. A coroutine on
 * Dispatchers.Default reads the file on Dispatchers.IO and turns the JSON into JsonPuzzle objects.
 * It copies their definition fields into Puzzle entities and hands the whole list to
 * PuzzleDao.insertAll in one call. Puzzle properties not named here are left to the constructor's
 * defaults.
 */
package com.fenrevik.slide.database

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * assets/test_puzzles.json を読み込み DB に挿入する。
 * 挿入時 isImageDownloaded = true とする。
 */
object TestDataMaker {
    fun execute(context: Context) {
        // The scope is created per call and not kept, so the work cannot be cancelled and execute
        // returns before anything is inserted.
        CoroutineScope(Dispatchers.Default).launch {
            // Passes the application context so the singleton is built from it rather than from
            // the caller's context.
            val puzzleDao = AppDatabase.getInstance(context.applicationContext).getPuzzleDao()
            // 読み込みに失敗した場合は null
            val jsonString: String? = withContext(Dispatchers.IO) {
                try {
                    context.assets.open("test_puzzles.json").use { stream ->
                        val buffer = ByteArray(stream.available())
                        stream.read(buffer)
                        String(buffer, Charsets.UTF_8)
                    }
                } catch (e: Exception) {
                    null
                }
            }
            if (jsonString != null) {
                // The anonymous TypeToken subclass keeps the List<JsonPuzzle> element type that
                // erasure would otherwise drop, so Gson builds JsonPuzzle objects rather than
                // maps.
                val typeToken = object : TypeToken<List<JsonPuzzle>>() {}.type
                val list: List<JsonPuzzle> = Gson().fromJson<List<JsonPuzzle>>(jsonString, typeToken)
                val puzzles: List<Puzzle> = list.map { jp ->
                    Puzzle(
                        puzzleId           = jp.puzzleId,
                        displayNo          = jp.displayNo,
                        title              = jp.title,
                        comment            = jp.comment,
                        level              = jp.level,
                        point              = jp.point,
                        size               = jp.size,
                        order              = jp.order,
                        imageFileName      = jp.imageFileName,
                        maskedNumbers      = jp.maskedNumbers,
                        pinnedNumbers      = jp.pinnedNumbers,
                        movesLimit         = jp.movesLimit,
                        isDifficult        = jp.isDifficult,
                        genreName          = jp.genreName,
                        isImageDownloaded  = true
                    )
                }
                puzzleDao.insertAll(puzzles)
            }
        }
    }
}
