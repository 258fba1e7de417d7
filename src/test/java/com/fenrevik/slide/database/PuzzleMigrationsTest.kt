/*
 * Writes a version-1 database file under the name AppDatabase opens, with four tables and one
 * puzzle row. It then clears AppDatabase's cached instance and opens the file through getInstance,
 * so the migrations run against it. The test checks that the row keeps its moves, limit, status
 * and image flag, that the columns added later come out empty, and that usable_preview_point is
 * gone. It closes and clears the instance again, so later tests do not reuse this database.
 */
package com.fenrevik.slide.database

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PuzzleMigrationsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A version-1 file (no genre_name, hinted_numbers; with usable_preview_point) opens as version 4. */
    @Test
    fun aVersionOneDatabaseKeepsItsPuzzlesThroughEveryMigration() = runBlocking {
        // The parent directory may not exist yet in a fresh environment, so it is made first. use
        // closes the file before Room opens it.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("fenrevik-slide.db").apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE `puzzle` (`puzzle_id` INTEGER NOT NULL, `display_no` TEXT NOT NULL, `title` TEXT NOT NULL, `comment` TEXT NOT NULL, `level` INTEGER NOT NULL, `point` INTEGER NOT NULL, `size` INTEGER NOT NULL, `order` TEXT NOT NULL, `image_file_name` TEXT NOT NULL, `masked_numbers` TEXT NOT NULL, `pinned_numbers` TEXT NOT NULL, `moves_limit` INTEGER, `is_difficult` INTEGER NOT NULL, `sync_status` TEXT NOT NULL, `order_in_playing` TEXT NOT NULL, `moves_count` INTEGER NOT NULL, `status` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `first_play_time` INTEGER NOT NULL, `top_play_time` INTEGER NOT NULL, `complete_count` INTEGER NOT NULL, `start_datetime` TEXT NOT NULL, `end_datetime` TEXT NOT NULL, `image_downloaded` INTEGER NOT NULL, `usable_preview_point` INTEGER NOT NULL, PRIMARY KEY(`puzzle_id`))")
            db.execSQL("CREATE TABLE `user` (`id` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `point` INTEGER NOT NULL, `hint` INTEGER NOT NULL, `ticket` INTEGER NOT NULL, `registration_id` TEXT NOT NULL, `push_settings` TEXT NOT NULL, `last_login` TEXT NOT NULL, `app_version` TEXT NOT NULL, `app_version_code` INTEGER NOT NULL, `last_app_version` TEXT NOT NULL, `last_app_version_code` INTEGER NOT NULL, `app_updated_date` TEXT NOT NULL, `device_version` TEXT NOT NULL, `device_model` TEXT NOT NULL, `email` TEXT NOT NULL, `invite_code` TEXT NOT NULL, `updated_date` TEXT NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `puzzle_open_history` (`puzzle_id` INTEGER NOT NULL, `opened_datetime` TEXT NOT NULL, PRIMARY KEY(`puzzle_id`))")
            db.execSQL("CREATE TABLE `puzzle_moves_limit_extension` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `puzzle_id` INTEGER NOT NULL, `amount` INTEGER NOT NULL)")
            // Values follow column order: id 7, moves_limit 30, moves_count 5, status '1',
            // image_downloaded 1 and usable_preview_point 100. The assertion below expects status
            // '1' to come out as COMPLETED and image_downloaded 1 as true.
            db.execSQL("INSERT INTO puzzle VALUES (7, '007', 'T', 'C', 2, 10, 3, '1,2,3,4,5,6,7,E,8', 'p7', '', '', 30, 0, '1', '1,2,3,4,5,6,7,8,E', 5, '1', 80, 80, 80, 1, '2024-01-01 00:00:00', '2024-01-02 00:00:00', 1, 100)")
            // Setting version writes SQLite's user_version, which Room reads as the version to
            // migrate from.
            db.version = 1
        }
        // Without clearing the cached instance, getInstance could hand back a database opened
        // earlier instead of migrating this file.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val database = AppDatabase.getInstance(context)
        val puzzle = database.getPuzzleDao().findPuzzleById(7)
        assertEquals(listOf("", "", PuzzleStatus.COMPLETED, 5, 30, true),
            listOf(puzzle.genreName, puzzle.hintedNumbers, puzzle.status, puzzle.movesCount, puzzle.movesLimit, puzzle.isImageDownloaded))
        // A raw query through the open helper shows the table's real column names after migration.
        database.openHelper.readableDatabase.query("SELECT * FROM puzzle").use {
            assertFalse(it.columnNames.contains("usable_preview_point"))
        }
        database.close()
        // Cleared again after close(), so a later getInstance does not return the closed database.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
