/*
 * Stores and clears puzzle-open records in the `puzzle_open_history` table through Room. The
 * constructor builds one insert adapter and one shared delete statement, both tied to the given
 * database. `insert` and `deleteAll` suspend through `CoroutinesRoom.execute` and resume the
 * caller's continuation with `Unit` once their transaction has committed. Each write runs in its
 * own transaction, so a failure rolls back the whole call.
 */
package com.fenrevik.slide.database;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PuzzleOpenHistoryDaoImpl implements PuzzleOpenHistoryDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<PuzzleOpenHistory> insertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public PuzzleOpenHistoryDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // The query lists `puzzle_id` then `opened_datetime`, matching bind slots 1 and 2. INSERT
        // OR REPLACE means a row that violates a key or unique constraint is deleted and the new
        // one is written in its place, so no error is raised.
        this.insertionAdapter = new EntityInsertionAdapter<PuzzleOpenHistory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `puzzle_open_history` (`puzzle_id`,`opened_datetime`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             PuzzleOpenHistory value) {
                stmt.bindLong(1, value.getPuzzleId());
                // A null datetime is stored as SQL NULL; `bindString` is only reached with a
                // non-null value.
                if (value.getOpenedDatetime() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getOpenedDatetime());
                }
            }
        };
        // The `SharedSQLiteStatement` hands out one compiled statement for reuse, so every
        // `acquire` must be matched by a `release`.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM puzzle_open_history";
                return query;
            }
        };
    }

    /**
     * An empty list tells Room this DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> cp) {
        return CoroutinesRoom
                .execute(database, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // The statement is acquired before the transaction starts. It is released
                        // in the finally block after `endTransaction`, so it returns to the pool
                        // even when the delete throws.
                        final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
                        database.beginTransaction();
                        try {
                            stmt.executeUpdateDelete();
                            // Marking success before `endTransaction` commits the delete. If
                            // `executeUpdateDelete` throws, this line is skipped and
                            // `endTransaction` rolls back.
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            deleteAllStatement.release(stmt);
                        }
                    }
                }, cp);
    }

    @Override
    public Object insert(final PuzzleOpenHistory obj, final Continuation<? super Unit> cp) {
        return CoroutinesRoom
                .execute(database, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        database.beginTransaction();
                        try {
                            // The adapter compiles and binds the insert.
                            // `setTransactionSuccessful` is reached only if the insert does not
                            // throw.
                            insertionAdapter.insert(obj);
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                        }
                    }
                }, cp);
    }
}
