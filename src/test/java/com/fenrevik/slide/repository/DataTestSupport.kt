package com.fenrevik.slide.repository

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.filter.PuzzleFilterRepository
import app.puzzle.PuzzleDataResponse
import app.util.PreferenceStore
import com.fenrevik.slide.database.AppDatabase

/** A fresh in-memory database and fresh repository singletons for each test. */
object DataTestSupport {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun freshDatabase(): AppDatabase {
        listOf(PreferenceStore::class.java, PuzzleFilterRepository::class.java, UserRepository::class.java,
            SynchronizationRepository::class.java, PuzzleRepository::class.java, PuzzleImageRepository::class.java).forEach {
            it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        return Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    }

    /** No app singletons yet, as in a new process: earlier tests in this JVM leave theirs bound to their application. */
    fun freshSingletons() {
        freshDatabase().close()
        listOf(AppDatabase::class.java to "instance", MainDataRepository::class.java to "INSTANCE").forEach { (c, f) ->
            c.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        }
    }

    fun puzzleRepository(db: AppDatabase) = PuzzleRepository(db, db.getPuzzleDao(), db.getPuzzleOpenHistoryDao(),
        db.getPuzzleMovesLimitExtensionDao(), PuzzleFilterRepository.getInstance(context))

    fun response(id: Int, size: Int = 3, order: String = "1,2,3,4,5,6,7,E,8", image: String = "p$id") =
        PuzzleDataResponse(id, "$id", "t$id", "c", 1, 10, size, order, image, "", "", null, false, "")
}
