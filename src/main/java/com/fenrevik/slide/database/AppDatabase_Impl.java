/*
 * Builds the SQLite file for the app's four tables and hands Room its open helper, invalidation
 * tracker and lazily created DAOs. On a new file the delegate runs CREATE_TABLES and records
 * IDENTITY_HASH in Room's master table. On an existing file it checks each table's column names
 * against COLUMNS. TABLES and COLUMNS are parallel arrays shared by table creation checks,
 * dropping, clearing and change tracking, so a table added to one must be added to the other at
 * the same index.
 */
package com.fenrevik.slide.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The database of schema version 4, which Room.databaseBuilder loads by this name; the DAOs are
 * the implementations in this package.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Written into Room's master table at creation and passed as both identity hashes, so
     * RoomOpenHelper compares a stored hash against this exact string when it opens the file.
     */
    private static final String IDENTITY_HASH = "fenrevik-slide-schema-4";

    /**
     * Run in this order by createAllTables; IF NOT EXISTS lets them run on a file that already has
     * some tables. In puzzle, only moves_limit may be NULL, and genre_name alone has a default.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `point` INTEGER NOT NULL, `hint` INTEGER NOT NULL, `ticket` INTEGER NOT NULL, `registration_id` TEXT NOT NULL, `push_settings` TEXT NOT NULL, `last_login` TEXT NOT NULL, `app_version` TEXT NOT NULL, `app_version_code` INTEGER NOT NULL, `last_app_version` TEXT NOT NULL, `last_app_version_code` INTEGER NOT NULL, `app_updated_date` TEXT NOT NULL, `device_version` TEXT NOT NULL, `device_model` TEXT NOT NULL, `email` TEXT NOT NULL, `invite_code` TEXT NOT NULL, `updated_date` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE INDEX IF NOT EXISTS `index_user_id` ON `user` (`id`)",
            "CREATE TABLE IF NOT EXISTS `puzzle` (`puzzle_id` INTEGER NOT NULL, `display_no` TEXT NOT NULL, `title` TEXT NOT NULL, `comment` TEXT NOT NULL, `level` INTEGER NOT NULL, `point` INTEGER NOT NULL, `size` INTEGER NOT NULL, `order` TEXT NOT NULL, `image_file_name` TEXT NOT NULL, `masked_numbers` TEXT NOT NULL, `pinned_numbers` TEXT NOT NULL, `moves_limit` INTEGER, `is_difficult` INTEGER NOT NULL, `genre_name` TEXT NOT NULL DEFAULT '', `sync_status` TEXT NOT NULL, `order_in_playing` TEXT NOT NULL, `moves_count` INTEGER NOT NULL, `status` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `first_play_time` INTEGER NOT NULL, `top_play_time` INTEGER NOT NULL, `complete_count` INTEGER NOT NULL, `start_datetime` TEXT NOT NULL, `end_datetime` TEXT NOT NULL, `image_downloaded` INTEGER NOT NULL, `hinted_numbers` TEXT NOT NULL, PRIMARY KEY(`puzzle_id`))",
            "CREATE INDEX IF NOT EXISTS `index_puzzle_puzzle_id` ON `puzzle` (`puzzle_id`)",
            "CREATE TABLE IF NOT EXISTS `puzzle_open_history` (`puzzle_id` INTEGER NOT NULL, `opened_datetime` TEXT NOT NULL, PRIMARY KEY(`puzzle_id`))",
            "CREATE INDEX IF NOT EXISTS `index_puzzle_open_history_puzzle_id` ON `puzzle_open_history` (`puzzle_id`)",
            "CREATE TABLE IF NOT EXISTS `puzzle_moves_limit_extension` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `puzzle_id` INTEGER NOT NULL, `amount` INTEGER NOT NULL)",
            "CREATE INDEX IF NOT EXISTS `index_puzzle_moves_limit_extension_puzzle_id` ON `puzzle_moves_limit_extension` (`puzzle_id`)",
    };

    /**
     * Row i of COLUMNS lists the columns of TABLES[i], and onValidateSchema depends on that
     * pairing.
     */
    private static final String[] TABLES = {"user", "puzzle", "puzzle_open_history", "puzzle_moves_limit_extension"};

    /** The columns each table must hold after a migration. */
    private static final String[][] COLUMNS = {
            {"id", "user_id", "point", "hint", "ticket", "registration_id", "push_settings", "last_login", "app_version",
                    "app_version_code", "last_app_version", "last_app_version_code", "app_updated_date", "device_version",
                    "device_model", "email", "invite_code", "updated_date"},
            {"puzzle_id", "display_no", "title", "comment", "level", "point", "size", "order", "image_file_name",
                    "masked_numbers", "pinned_numbers", "moves_limit", "is_difficult", "genre_name", "sync_status",
                    "order_in_playing", "moves_count", "status", "play_time", "first_play_time", "top_play_time",
                    "complete_count", "start_datetime", "end_datetime", "image_downloaded", "hinted_numbers"},
            {"puzzle_id", "opened_datetime"},
            {"id", "puzzle_id", "amount"},
    };

    /**
     * volatile lets the DAO getters' double-checked locking publish a fully built instance to
     * other threads.
     */
    private volatile PuzzleDao puzzleDao;
    private volatile PuzzleMovesLimitExtensionDao puzzleMovesLimitExtensionDao;
    private volatile PuzzleOpenHistoryDao puzzleOpenHistoryDao;
    private volatile UserDao userDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 4 is the schema version the file is brought to. RoomOpenHelper calls createAllTables
        // for a new file, or runs migrations between onPreMigrate and onPostMigrate, and validates
        // the schema before onOpen.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                for (String sql : CREATE_TABLES) {
                    db.execSQL(sql);
                }
                // The master table and its hash row let a later open tell whether the stored
                // schema matches this one.
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Used for destructive migration; the registered callbacks are told only after
                // every table is gone.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker is initialised and before
                // callbacks run, so both see the open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops Room's full-text sync triggers before any migration alters the tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Only column names are compared, as sorted sets, so column order, types,
                // nullability and indexes are not checked. For example, a puzzle table missing
                // genre_name gives an expected set of 26 names against 25 found, and the result
                // names the table and lists both sets.
                for (int i = 0; i < TABLES.length; i++) {
                    Set<String> expected = new TreeSet<>(Arrays.asList(COLUMNS[i]));
                    Set<String> found = new TreeSet<>(TableInfo.read(db, TABLES[i]).columns.keySet());
                    if (!expected.equals(found)) {
                        return new RoomOpenHelper.ValidationResult(false,
                                TABLES[i] + "(com.fenrevik.slide.database).\n Expected columns:\n" + expected
                                        + "\n Found:\n" + found);
                    }
                }
                // Reached only when every table's column set matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The factory from Room's configuration builds the real helper, so the file name and open
        // callback come from this configuration.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No views or shadow tables are mapped, so the tracker watches exactly the four tables in
        // TABLES.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database allows main-thread queries,
        // because deleting and VACUUM can take long.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        // All four tables are emptied in one transaction, so a failure part-way leaves every row
        // in place.
        try {
            super.beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // The checkpoint flushes the write-ahead log into the file. VACUUM cannot run inside a
            // transaction, so it is skipped while an outer transaction is still open.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(PuzzleDao.class, RoomPuzzleDao.emptyClassList());
        converters.put(PuzzleMovesLimitExtensionDao.class, PuzzleMovesLimitExtensionDaoImpl.getRequiredConverters());
        converters.put(PuzzleOpenHistoryDao.class, PuzzleOpenHistoryDaoImpl.getRequiredConverters());
        converters.put(UserDao.class, UserDaoImpl.getRequiredConverters());
        return converters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // The schema has no auto-migration specs and no auto migrations, so only migrations added
        // to the builder can move an older file to version 4.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public PuzzleDao getPuzzleDao() {
        // Each DAO is created at most once per database; the second null check inside the lock
        // keeps two threads from both creating one.
        if (puzzleDao == null) {
            synchronized (this) {
                if (puzzleDao == null) {
                    puzzleDao = new RoomPuzzleDao(this);
                }
            }
        }
        return puzzleDao;
    }

    @Override
    public PuzzleMovesLimitExtensionDao getPuzzleMovesLimitExtensionDao() {
        if (puzzleMovesLimitExtensionDao == null) {
            synchronized (this) {
                if (puzzleMovesLimitExtensionDao == null) {
                    puzzleMovesLimitExtensionDao = new PuzzleMovesLimitExtensionDaoImpl(this);
                }
            }
        }
        return puzzleMovesLimitExtensionDao;
    }

    @Override
    public PuzzleOpenHistoryDao getPuzzleOpenHistoryDao() {
        if (puzzleOpenHistoryDao == null) {
            synchronized (this) {
                if (puzzleOpenHistoryDao == null) {
                    puzzleOpenHistoryDao = new PuzzleOpenHistoryDaoImpl(this);
                }
            }
        }
        return puzzleOpenHistoryDao;
    }

    @Override
    public UserDao getUserDao() {
        if (userDao == null) {
            synchronized (this) {
                if (userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
            }
        }
        return userDao;
    }
}
