/*
 * Defines the Room steps that move the puzzle table from schema version 1 to 4, each a Migration
 * object that runs raw SQL on the open database. The steps 1→2 and 2→3 each add one text column,
 * and 3→4 rebuilds the table to drop usable_preview_point while keeping every other column and
 * row. The objects hold no state, and Room chooses each one by its start and end versions.
 */
package com.fenrevik.slide.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room calls migrate with the open database when moving from version 1 to 2; the ALTER keeps every
 * existing row and value.
 */
val migration1To2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite only accepts adding a NOT NULL column when a non-null default is given, so
        // existing rows get genre_name = ''.
        database.execSQL("ALTER TABLE puzzle ADD COLUMN genre_name TEXT NOT NULL DEFAULT ''")
    }
}

val migration2To3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Same pattern: every puzzle already stored gets hinted_numbers = '' so the NOT NULL
        // constraint holds.
        database.execSQL("ALTER TABLE puzzle ADD COLUMN hinted_numbers TEXT NOT NULL DEFAULT ''")
    }
}

/**
 * The restore step inserts without naming target columns, so its SELECT list must follow the new
 * table's column order exactly, and adding or reordering a column means editing all four column
 * lists. The final CREATE TABLE and index must also match what Room expects for version 4, since
 * Room compares the table after migrating and fails if they differ.
 */
val migration3To4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // usable_preview_point 列を除くため、バックアップ経由でテーブルを作り直す

        with(database) {
            // All seven statements share one transaction, so their changes become permanent
            // together only once it is marked successful and ended below. The TEMPORARY backup
            // table lives only in this connection's temp schema.
            beginTransaction()

            // 1. 一時テーブルを作成
            execSQL(
                    "CREATE TEMPORARY TABLE puzzle_backup " +
                            "(" +
                            "`puzzle_id` INTEGER NOT NULL, " +
                            "`display_no` TEXT NOT NULL, " +
                            "`title` TEXT NOT NULL, " +
                            "`comment` TEXT NOT NULL, " +
                            "`level` INTEGER NOT NULL, " +
                            "`point` INTEGER NOT NULL, " +
                            "`size` INTEGER NOT NULL, " +
                            "`order` TEXT NOT NULL, " +
                            "`image_file_name` TEXT NOT NULL, " +
                            "`masked_numbers` TEXT NOT NULL, " +
                            "`pinned_numbers` TEXT NOT NULL, " +
                            "`moves_limit` INTEGER, " +
                            "`is_difficult` INTEGER NOT NULL, " +
                            "`genre_name` TEXT NOT NULL DEFAULT '', " +
                            "`sync_status` TEXT NOT NULL, " +
                            "`order_in_playing` TEXT NOT NULL, " +
                            "`moves_count` INTEGER NOT NULL, " +
                            "`status` TEXT NOT NULL, " +
                            "`play_time` INTEGER NOT NULL, " +
                            "`first_play_time` INTEGER NOT NULL, " +
                            "`top_play_time` INTEGER NOT NULL, " +
                            "`complete_count` INTEGER NOT NULL, " +
                            "`start_datetime` TEXT NOT NULL, " +
                            "`end_datetime` TEXT NOT NULL, " +
                            "`image_downloaded` INTEGER NOT NULL, " +
                            "`usable_preview_point` INTEGER NOT NULL, " +
                            "`hinted_numbers` TEXT NOT NULL, " +
                            "PRIMARY KEY(`puzzle_id`)" +
                            ")"
            )

            // 2. バックアップテーブルへコピー
            execSQL(
                    "INSERT INTO puzzle_backup " +
                            "SELECT " +
                            "`puzzle_id`, `display_no`, `title`, `comment`, `level`, `point`, " +
                            "`size`, `order`, `image_file_name`, `masked_numbers`, `pinned_numbers`, " +
                            "`moves_limit`, `is_difficult`, `genre_name`, `sync_status`, `order_in_playing`, " +
                            "`moves_count`, `status`, `play_time`, `first_play_time`, `top_play_time`, " +
                            "`complete_count`, `start_datetime`, `end_datetime`, `image_downloaded`, " +
                            "`usable_preview_point`, `hinted_numbers` FROM puzzle"
            )

            // 3. 旧テーブル削除
            execSQL("DROP TABLE puzzle")

            // 4. 新テーブル作成
            execSQL(
                    "CREATE TABLE puzzle " +
                            "(" +
                            "`puzzle_id` INTEGER NOT NULL, " +
                            "`display_no` TEXT NOT NULL, " +
                            "`title` TEXT NOT NULL, " +
                            "`comment` TEXT NOT NULL, " +
                            "`level` INTEGER NOT NULL, " +
                            "`point` INTEGER NOT NULL, " +
                            "`size` INTEGER NOT NULL, " +
                            "`order` TEXT NOT NULL, " +
                            "`image_file_name` TEXT NOT NULL, " +
                            "`masked_numbers` TEXT NOT NULL, " +
                            "`pinned_numbers` TEXT NOT NULL, " +
                            "`moves_limit` INTEGER, " +
                            "`is_difficult` INTEGER NOT NULL, " +
                            "`genre_name` TEXT NOT NULL DEFAULT '', " +
                            "`sync_status` TEXT NOT NULL, " +
                            "`order_in_playing` TEXT NOT NULL, " +
                            "`moves_count` INTEGER NOT NULL, " +
                            "`status` TEXT NOT NULL, " +
                            "`play_time` INTEGER NOT NULL, " +
                            "`first_play_time` INTEGER NOT NULL, " +
                            "`top_play_time` INTEGER NOT NULL, " +
                            "`complete_count` INTEGER NOT NULL, " +
                            "`start_datetime` TEXT NOT NULL, " +
                            "`end_datetime` TEXT NOT NULL, " +
                            "`image_downloaded` INTEGER NOT NULL, " +
                            "`hinted_numbers` TEXT NOT NULL, " +
                            "PRIMARY KEY(`puzzle_id`)" +
                            ")"
            )

            // 5. インデックス作成
            execSQL("CREATE INDEX IF NOT EXISTS `index_puzzle_puzzle_id` ON `puzzle` (`puzzle_id`)")

            // 6. データ復元
            execSQL(
                    "INSERT INTO puzzle SELECT " +
                            "`puzzle_id`, `display_no`, `title`, `comment`, `level`, `point`, " +
                            "`size`, `order`, `image_file_name`, `masked_numbers`, `pinned_numbers`, " +
                            "`moves_limit`, `is_difficult`, `genre_name`, `sync_status`, `order_in_playing`, " +
                            "`moves_count`, `status`, `play_time`, `first_play_time`, `top_play_time`, " +
                            "`complete_count`, `start_datetime`, `end_datetime`, `image_downloaded`, " +
                            "`hinted_numbers` FROM `puzzle_backup`"
            )

            // 7. バックアップ削除
            execSQL("DROP TABLE puzzle_backup")

            // Without this mark, endTransaction would roll back every statement, including the
            // DROP TABLE and both copies.
            setTransactionSuccessful()
            // Commits the rebuilt table; puzzle_backup was already dropped, so only the new puzzle
            // table and its index remain.
            endTransaction()
        }
    }
}
