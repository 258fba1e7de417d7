/*
 * Defines the Room database over four entities and hands out one shared instance per process.
 * getInstance builds it lazily with migrations chained from version 1 to 4, and callers reach the
 * tables through the DAO getters on that instance.
 */
package com.fenrevik.slide.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Raising version needs a matching migration added in buildDatabase, since Room refuses to open an
 * older file that has no migration path to this version.
 */
@Database(
    entities = [User::class, Puzzle::class, PuzzleOpenHistory::class, PuzzleMovesLimitExtension::class],
    version = 4
)
@TypeConverters(Converters2::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getPuzzleDao(): PuzzleDao
    abstract fun getPuzzleMovesLimitExtensionDao(): PuzzleMovesLimitExtensionDao
    abstract fun getPuzzleOpenHistoryDao(): PuzzleOpenHistoryDao
    abstract fun getUserDao(): UserDao

    companion object {
        // このアノテーションを付けることで、あるスレッドからの書き込みが他のスレッドからすぐに見えるようになる。
        // つまり常に最新の値（別のスレッドが変更した可能性のある値）
        // を読み取ることが出来るようになる
        @Volatile
        var instance: AppDatabase? = null
            private set

        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(context, AppDatabase::class.java, "fenrevik-slide.db")
                .addMigrations(
                    migration1To2,
                    migration2To3,
                    migration3To4,
                )
                .build()
        }

        /**
         * Double-checked locking: a caller that sees null enters synchronized and checks again, so
         * two racing first callers still share one built database.
         */
        fun getInstance(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                this.instance ?: buildDatabase(context).also { this.instance = it }
            }
        }
    }
}
