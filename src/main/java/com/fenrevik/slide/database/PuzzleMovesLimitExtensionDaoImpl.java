/*
 * Stores extra move allowances per puzzle in puzzle_moves_limit_extension, one row per grant. Rows
 * are inserted one at a time, the amounts for a puzzle are summed, and a puzzle's rows can all be
 * deleted. Each method is a suspend call run through CoroutinesRoom.execute, and the two writes
 * run inside their own transaction.
 */
package com.fenrevik.slide.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PuzzleMovesLimitExtensionDaoImpl implements PuzzleMovesLimitExtensionDao {
    private final RoomDatabase database;

    /**
     * Built once with its insert statement and reused for every insert.
     */
    private final EntityInsertionAdapter<PuzzleMovesLimitExtension> insertionAdapter;

    /**
     * A shared statement is compiled once and must be acquired and released around each use so it
     * can be reused.
     */
    private final SharedSQLiteStatement deleteByPuzzleIdStatement;

    public PuzzleMovesLimitExtensionDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<PuzzleMovesLimitExtension>(__db) {
            @Override
            public String createQuery() {
                // id 0 is bound as NULL, so SQLite assigns the next AUTOINCREMENT value.
                return "INSERT OR ABORT INTO `puzzle_moves_limit_extension` (`id`,`puzzle_id`,`amount`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             PuzzleMovesLimitExtension value) {
                // A non-zero id that already exists makes INSERT OR ABORT fail. The transaction
                // then ends without success, so nothing is written and the exception reaches the
                // caller.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPuzzleId());
                stmt.bindLong(3, value.getAmount());
            }
        };
        this.deleteByPuzzleIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM puzzle_moves_limit_extension WHERE puzzle_id = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // This DAO uses no type converters.
        return Collections.emptyList();
    }

    @Override
    public Object insert(final PuzzleMovesLimitExtension extension, final Continuation<? super Unit> cp) {
        return CoroutinesRoom
                .execute(database, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // The explicit transaction around the single insert means a failure rolls
                        // back fully and table observers are told once, on commit.
                        database.beginTransaction();
                        try {
                            insertionAdapter.insert(extension);
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                        }
                    }
                }, cp);
    }

    @Override
    public Object getTotalAmountByPuzzleId(final int puzzleId, final Continuation<? super Integer> cp) {
        // The query comes from Room's pool with one bind slot and goes back to the pool by release
        // in the finally block.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT COALESCE(SUM(amount), 0) FROM puzzle_moves_limit_extension WHERE puzzle_id = ?", 1);
        statement.bindLong(1, puzzleId);
        // The signal lets the coroutine's cancellation cancel a running query.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom
                .execute(database, false, cancellationSignal, new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        // For example, rows with amounts 3 and 5 for puzzle 7 give 8, and a puzzle
                        // with no rows gives 0.
                        final Cursor cursor = DBUtil.query(database, statement, false, null);
                        try {
                            // COALESCE gives one row even when the puzzle has no extension.
                            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
                        } finally {
                            cursor.close();
                            statement.release();
                        }
                    }
                }, cp);
    }

    @Override
    public Object deleteByPuzzleId(final int puzzleId, final Continuation<? super Unit> cp) {
        return CoroutinesRoom
                .execute(database, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // The statement is acquired before the transaction and released only after
                        // it ends, so another caller cannot rebind it while it runs.
                        final SupportSQLiteStatement stmt = deleteByPuzzleIdStatement.acquire();
                        stmt.bindLong(1, puzzleId);
                        database.beginTransaction();
                        try {
                            // Removes every row of the puzzle; the number of deleted rows is not
                            // returned.
                            stmt.executeUpdateDelete();
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            deleteByPuzzleIdStatement.release(stmt);
                        }
                    }
                }, cp);
    }
}
