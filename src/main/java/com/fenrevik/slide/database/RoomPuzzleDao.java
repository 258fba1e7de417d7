/*
 * Stores Puzzle rows in the puzzle table of a Room database and reads them back. Writes and
 * one-shot reads are exposed as Kotlin suspend functions, and two live queries are exposed as
 * Flows. Writes take one of three paths: the insertion adapter for whole-entity INSERT OR REPLACE,
 * the update adapter for whole-entity UPDATE keyed on puzzle_id, or a short statement that changes
 * one column or moves sync_status between its literal codes. Each write runs in its own explicit
 * transaction, and readers map each cursor row column by column into a Puzzle, passing the two
 * enum columns through one shared Converters2 instance. The sync methods move rows around a cycle
 * of codes: markSyncUploading takes '1' to '2', markSyncCompleted takes '2' to '3', and
 * resetUploadingSync returns leftover '2' rows to '1'.
 */
package com.fenrevik.slide.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements PuzzleDao against the single RoomDatabase passed to the constructor. Every adapter
 * and reusable statement is built once there and bound to that database, so all methods of one
 * instance share the same compiled SQL and the same Converters2 instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomPuzzleDao implements PuzzleDao {
  // Database that every adapter, pooled statement and query in this class runs against. It is also
  // the object whose beginTransaction, setTransactionSuccessful and endTransaction bracket every
  // write.
  private final RoomDatabase __db;

  // Writes whole Puzzle objects with INSERT OR REPLACE. insertAll is its only user, and it binds
  // all 26 columns of each entity.
  private final EntityInsertionAdapter<Puzzle> __insertionAdapterOfPuzzle;

  // Rewrites every column of an existing row matched by puzzle_id. In this class it is only
  // reached through handle() in update, never for deletion.
  private final EntityDeletionOrUpdateAdapter<Puzzle> __deletionOrUpdateAdapterOfPuzzle;

  // Turns PuzzleSyncStatus and PuzzleStatus to and from the text held in sync_status and status.
  // Both write adapters and every reader that builds a Puzzle call this one instance. The literal
  // codes in the single-purpose statements and the count queries are compared against that stored
  // text, so they only match rows if they agree with what this converter writes.
  private final Converters2 __puzzleConverters = new Converters2();

  // Reusable compiled UPDATE for play_time. acquire hands out the statement and release returns
  // it, so each acquire must be matched by a release or later callers cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePlayTime;

  // Reusable compiled UPDATE for the image_downloaded flag of one puzzle, with the same
  // acquire/release contract as the other shared statements.
  private final SharedSQLiteStatement __preparedStmtOfUpdateImageDownloaded;

  // Reusable statement that moves every row whose sync_status is '2' back to '1'. It takes no
  // arguments, so nothing is bound between acquire and execute.
  private final SharedSQLiteStatement __preparedStmtOfResetSyncingToNotUploaded;

  // Reusable statement that empties the puzzle table. It has no WHERE clause and no arguments.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that sets sync_status to '1' on every row whose status column is '1'. It
  // reads the status column, not the sync column, to choose rows.
  private final SharedSQLiteStatement __preparedStmtOfResetSyncStatusByStatus;

  // Builds the two entity adapters and the five shared statements against the given database. None
  // of them compiles SQL here: each createQuery is only called when the adapter or statement is
  // first used.
  public RoomPuzzleDao(RoomDatabase __db) {
    this.__db = __db;
    // Maps a Puzzle onto the 26 placeholders of the insert. The bind index of each field must
    // equal the position of its column in the column list below.
    this.__insertionAdapterOfPuzzle = new EntityInsertionAdapter<Puzzle>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when a new row collides with an existing row on a PRIMARY
        // KEY or UNIQUE constraint, SQLite deletes the old row and inserts the new one instead of
        // failing. There are 26 columns and 26 placeholders. Adding a column means changing this
        // list, the placeholder count, every bind index after it, the UPDATE adapter, and the
        // cursor mapping in each reader.
        return "INSERT OR REPLACE INTO `puzzle` (`puzzle_id`,`display_no`,`title`,`comment`,`level`,`point`,`size`,`order`,`image_file_name`,`masked_numbers`,`pinned_numbers`,`moves_limit`,`is_difficult`,`genre_name`,`sync_status`,`order_in_playing`,`moves_count`,`status`,`play_time`,`first_play_time`,`top_play_time`,`complete_count`,`start_datetime`,`end_datetime`,`image_downloaded`,`hinted_numbers`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Puzzle value) {
        // Index 1 is puzzle_id, bound as a long from a primitive int, so it is never NULL.
        stmt.bindLong(1, value.getPuzzleId());
        // Each nullable text field follows the same pattern: a null getter result binds SQL NULL,
        // otherwise the string is bound. Reading back with isNull restores the null, so null and
        // empty string stay distinct.
        if (value.getDisplayNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayNo());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getComment() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getComment());
        }
        // level, point and size come from primitive ints and are always bound as numbers, never
        // NULL.
        stmt.bindLong(5, value.getLevel());
        stmt.bindLong(6, value.getPoint());
        stmt.bindLong(7, value.getSize());
        if (value.getOrder() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOrder());
        }
        if (value.getImageFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageFileName());
        }
        if (value.getMaskedNumbers() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMaskedNumbers());
        }
        if (value.getPinnedNumbers() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPinnedNumbers());
        }
        // moves_limit is the only nullable number. A null value is stored as SQL NULL, and the
        // readers turn that back into a null Integer rather than 0.
        if (value.getMovesLimit() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMovesLimit());
        }
        // SQLite has no boolean type, so is_difficult is stored as 1 for true and 0 for false.
        // Readers treat any nonzero value as true.
        final int _tmp = value.isDifficult() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        if (value.getGenreName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGenreName());
        }
        // The sync status enum is turned into text by the converter. If the converter returns
        // null, for example for a null enum, the column gets SQL NULL.
        final String _tmp_1 = __puzzleConverters.puzzleSyncStatusToString(value.getSyncStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_1);
        }
        if (value.getOrderInPlaying() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOrderInPlaying());
        }
        stmt.bindLong(17, value.getMovesCount());
        // The status enum goes through the converter the same way. Its text is what
        // countCompleted, countPlayed, getUncompletedPuzzles and the status-based reset statement
        // compare against.
        final String _tmp_2 = __puzzleConverters.puzzleStatusToString(value.getStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        // The play_time, first_play_time, top_play_time and complete_count values (indexes 19 to
        // 22) are primitive ints bound straight through.
        stmt.bindLong(19, value.getPlayTime());
        stmt.bindLong(20, value.getFirstPlayTime());
        stmt.bindLong(21, value.getTopPlayTime());
        stmt.bindLong(22, value.getCompleteCount());
        if (value.getStartDatetime() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getStartDatetime());
        }
        if (value.getEndDatetime() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getEndDatetime());
        }
        // image_downloaded uses the same 1/0 encoding as is_difficult. updateImageDownloaded
        // writes the same encoding when it changes only this column.
        final int _tmp_3 = value.isImageDownloaded() ? 1 : 0;
        stmt.bindLong(25, _tmp_3);
        // hinted_numbers is the 26th and last placeholder, which closes the VALUES list.
        if (value.getHintedNumbers() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getHintedNumbers());
        }
      }
    };
    // Binds a Puzzle into a full-row UPDATE. Indexes 1 to 26 use exactly the same mapping as the
    // insert adapter, and index 27 supplies the WHERE key.
    this.__deletionOrUpdateAdapterOfPuzzle = new EntityDeletionOrUpdateAdapter<Puzzle>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation fail the statement with an exception
        // instead of replacing rows. Because puzzle_id is both set and matched to the same value,
        // the key of the row does not change. If no row has that id, nothing is written and no
        // error is raised.
        return "UPDATE OR ABORT `puzzle` SET `puzzle_id` = ?,`display_no` = ?,`title` = ?,`comment` = ?,`level` = ?,`point` = ?,`size` = ?,`order` = ?,`image_file_name` = ?,`masked_numbers` = ?,`pinned_numbers` = ?,`moves_limit` = ?,`is_difficult` = ?,`genre_name` = ?,`sync_status` = ?,`order_in_playing` = ?,`moves_count` = ?,`status` = ?,`play_time` = ?,`first_play_time` = ?,`top_play_time` = ?,`complete_count` = ?,`start_datetime` = ?,`end_datetime` = ?,`image_downloaded` = ?,`hinted_numbers` = ? WHERE `puzzle_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Puzzle value) {
        // Indexes 1 to 26 repeat the insert binding field for field. A change to one adapter's
        // binding has to be made in the other as well.
        stmt.bindLong(1, value.getPuzzleId());
        if (value.getDisplayNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayNo());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getComment() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getComment());
        }
        stmt.bindLong(5, value.getLevel());
        stmt.bindLong(6, value.getPoint());
        stmt.bindLong(7, value.getSize());
        if (value.getOrder() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOrder());
        }
        if (value.getImageFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageFileName());
        }
        if (value.getMaskedNumbers() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMaskedNumbers());
        }
        if (value.getPinnedNumbers() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPinnedNumbers());
        }
        if (value.getMovesLimit() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMovesLimit());
        }
        final int _tmp = value.isDifficult() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        if (value.getGenreName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGenreName());
        }
        final String _tmp_1 = __puzzleConverters.puzzleSyncStatusToString(value.getSyncStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_1);
        }
        if (value.getOrderInPlaying() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOrderInPlaying());
        }
        stmt.bindLong(17, value.getMovesCount());
        final String _tmp_2 = __puzzleConverters.puzzleStatusToString(value.getStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        stmt.bindLong(19, value.getPlayTime());
        stmt.bindLong(20, value.getFirstPlayTime());
        stmt.bindLong(21, value.getTopPlayTime());
        stmt.bindLong(22, value.getCompleteCount());
        if (value.getStartDatetime() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getStartDatetime());
        }
        if (value.getEndDatetime() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getEndDatetime());
        }
        final int _tmp_3 = value.isImageDownloaded() ? 1 : 0;
        stmt.bindLong(25, _tmp_3);
        if (value.getHintedNumbers() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getHintedNumbers());
        }
        // The 27th placeholder is the WHERE puzzle_id, bound from the same getter as index 1. For
        // a puzzle with id 42, both SET puzzle_id = 42 and WHERE puzzle_id = 42 receive 42.
        stmt.bindLong(27, value.getPuzzleId());
      }
    };
    // First placeholder is the new play_time, second is the puzzle_id. updatePlayTime binds them
    // in that order.
    this.__preparedStmtOfUpdatePlayTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE puzzle SET play_time = ? WHERE puzzle_id = ?";
        return _query;
      }
    };
    // First placeholder is the 1/0 flag, second the puzzle_id, matching the binding order in
    // updateImageDownloaded.
    this.__preparedStmtOfUpdateImageDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE puzzle SET image_downloaded = ? WHERE puzzle_id = ?";
        return _query;
      }
    };
    // Only rows currently at '2' are touched, and they all go to '1'. Rows at '1' or '3' are left
    // alone, so running it when nothing is at '2' changes nothing.
    this.__preparedStmtOfResetSyncingToNotUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE puzzle SET sync_status = '1' WHERE sync_status = '2'";
        return _query;
      }
    };
    // Removes every row in puzzle in one statement. deleteAll runs it inside its own transaction.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM puzzle";
        return _query;
      }
    };
    // Selects rows by status = '1' and sets their sync_status to '1' whatever it was before,
    // including rows already at '3'.
    this.__preparedStmtOfResetSyncStatusByStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE puzzle SET sync_status = '1' WHERE status = '1'";
        return _query;
      }
    };
  }

  // Returns an immutable empty list of classes. Nothing else in this class reads it.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  // Inserts the whole list inside one transaction, so either every Puzzle is written or, if any
  // insert throws, none are. An empty list commits a transaction that wrote nothing.
  @Override
  public Object insertAll(final List<Puzzle> puzzles, final Continuation<? super Unit> $completion) {
    // The Object return type is the Java form of a Kotlin suspend function: it holds either the
    // result or the suspension marker, and the value itself reaches the caller through
    // $completion. The true argument asks Room to run the callable as a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction commits only if setTransactionSuccessful is reached. An
        // exception from the insert skips it, and endTransaction in the finally block then rolls
        // everything back.
        __db.beginTransaction();
        try {
          // The adapter binds and executes its insert once per list element, reusing the compiled
          // INSERT for each.
          __insertionAdapterOfPuzzle.insert(puzzles);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction must run on both the success and the failure path, or the database
          // would be left inside an open transaction.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every row in puzzle in one transaction using the shared DELETE statement.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction begins and released only after it ends,
        // in the finally block, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows removed. That count is discarded, so an
          // already empty table completes just the same.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Rewrites the stored row that has the same puzzle_id as the given Puzzle, in its own
  // transaction. A Puzzle whose id is not in the table changes nothing and raises no error.
  @Override
  public Object update(final Puzzle puzzle, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the 27 placeholders from puzzle and runs the UPDATE. An ABORT on a
          // constraint throws out of here, which skips the commit.
          __deletionOrUpdateAdapterOfPuzzle.handle(puzzle);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Changes only the play_time of one puzzle. For example, updatePlayTime(7, 120) runs UPDATE
  // puzzle SET play_time = 120 WHERE puzzle_id = 7. An id with no row updates zero rows and
  // returns normally.
  @Override
  public Object updatePlayTime(final int puzzleId, final int playTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlayTime.acquire();
        // Arguments are bound in placeholder order: index 1 is the SET value and index 2 is the
        // WHERE key. Swapping them would write the id into play_time for whatever row has the play
        // time as its id.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, puzzleId);
        // Binding happens before the transaction opens. Only executing the statement needs to be
        // inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Releasing after endTransaction in finally returns the statement even when the update
          // throws.
          __preparedStmtOfUpdatePlayTime.release(_stmt);
        }
      }
    }, $completion);
  }

  // Changes only the image_downloaded flag of one puzzle. For example, updateImageDownloaded(5,
  // true) binds 1 and 5 and runs UPDATE puzzle SET image_downloaded = 1 WHERE puzzle_id = 5.
  @Override
  public Object updateImageDownloaded(final int puzzleId, final boolean downloaded,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImageDownloaded.acquire();
        int _argIndex = 1;
        // The boolean is encoded the same way as in the entity adapters, true as 1 and false as 0,
        // so readers decode it with the same nonzero test.
        final int _tmp = downloaded ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, puzzleId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateImageDownloaded.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns every row at sync code '2' to '1' in one transaction, across all puzzles rather than a
  // chosen list. Afterwards those rows match countSyncPending and getSyncPending again.
  @Override
  public Object resetUploadingSync(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetSyncingToNotUploaded.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfResetSyncingToNotUploaded.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets sync_status to '1' on every puzzle whose status text is '1', whatever their sync code
  // was, so these rows show up in getSyncPending.
  @Override
  public Object markCompletedSyncPending(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetSyncStatusByStatus.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfResetSyncStatusByStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Moves the listed puzzles from sync code '1' to '2' in one transaction. Ids whose row is at
  // another code, or that have no row, are skipped without error.
  @Override
  public Object markSyncUploading(final List<Integer> puzzleIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is assembled on each call because the IN list needs one placeholder per id, so
        // it cannot use a shared pre-built statement.
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("UPDATE puzzle SET sync_status = '2' WHERE puzzle_id IN (");
        final int _inputSize = puzzleIds.size();
        // appendPlaceholders writes the requested number of comma-separated question marks. For
        // puzzleIds [4, 9] the final SQL is UPDATE puzzle SET sync_status = '2' WHERE puzzle_id IN
        // (?,?) AND sync_status = '1'. An empty list gives IN (), which SQLite accepts and which
        // matches no row.
        StringUtil.appendPlaceholders(_sb, _inputSize);
        // The sync_status = '1' guard makes the move one-way. Repeating the call, or listing an id
        // already at '2' or '3', leaves that row as it is.
        _sb.append(") AND sync_status = '1'");
        final String _sql = _sb.toString();
        // Compiling a new statement per call follows from the changing placeholder count.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholders are numbered from 1 in list order, so the n-th id binds to the n-th
        // question mark. Duplicate ids bind twice but still match the same row once.
        for (Integer _item : puzzleIds) {
          // A null element binds SQL NULL. puzzle_id IN (..., NULL) never matches on that element,
          // so a null id updates nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Moves the listed puzzles from sync code '2' to '3' in one transaction. The SQL is built the
  // same way as in markSyncUploading. With puzzleIds [3] the statement is UPDATE puzzle SET
  // sync_status = '3' WHERE puzzle_id IN (?) AND sync_status = '2'.
  @Override
  public Object markSyncCompleted(final List<Integer> puzzleIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("UPDATE puzzle SET sync_status = '3' WHERE puzzle_id IN (");
        final int _inputSize = puzzleIds.size();
        StringUtil.appendPlaceholders(_sb, _inputSize);
        // Only rows still at '2' advance. A row that resetUploadingSync has already returned to
        // '1' stays at '1', even if its id is in the list.
        _sb.append(") AND sync_status = '2'");
        final String _sql = _sb.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : puzzleIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Loads one puzzle by id as a suspend call and returns null when no row has that id.
  @Override
  public Object findPuzzleById(final int puzzleId, final Continuation<? super Puzzle> $completion) {
    final String _sql = "SELECT * FROM puzzle WHERE puzzle_id = ?";
    // RoomSQLiteQuery.acquire takes a query object from Room's shared pool, sized for one
    // argument. It must be handed back with release, which the finally block in call does after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, puzzleId);
    // The cancellation signal is tied to the coroutine, so cancelling the caller can stop the
    // running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read. The callable runs on Room's executor
    // while the caller suspends.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Puzzle>() {
      @Override
      public Puzzle call() throws Exception {
        // The signal is passed into the query here, so a cancel reaches SQLite while the cursor is
        // being filled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Column positions are looked up by name once, before any row is read.
          // getColumnIndexOrThrow throws if the result set lacks a column, for example when the
          // table schema and these names no longer agree.
          final int _cursorIndexOfPuzzleId = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzle_id");
          final int _cursorIndexOfDisplayNo = CursorUtil.getColumnIndexOrThrow(_cursor, "display_no");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_file_name");
          final int _cursorIndexOfMaskedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "masked_numbers");
          final int _cursorIndexOfPinnedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_numbers");
          final int _cursorIndexOfMovesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_limit");
          final int _cursorIndexOfIsDifficult = CursorUtil.getColumnIndexOrThrow(_cursor, "is_difficult");
          final int _cursorIndexOfGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_name");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
          final int _cursorIndexOfOrderInPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "order_in_playing");
          final int _cursorIndexOfMovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_count");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
          final int _cursorIndexOfFirstPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "first_play_time");
          final int _cursorIndexOfTopPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "top_play_time");
          final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
          final int _cursorIndexOfStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_datetime");
          final int _cursorIndexOfEndDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_datetime");
          final int _cursorIndexOfImageDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "image_downloaded");
          final int _cursorIndexOfHintedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "hinted_numbers");
          final Puzzle _result;
          // Only the first row is read. If the cursor is empty, the method returns null instead of
          // throwing.
          if (_cursor.moveToFirst()) {
            final int _tmpPuzzleId;
            // Primitive columns are read with getInt without a null check. On Android's SQLite
            // cursor a NULL in such a column reads as 0.
            _tmpPuzzleId = _cursor.getInt(_cursorIndexOfPuzzleId);
            final String _tmpDisplayNo;
            // Text columns are checked with isNull first, so a stored NULL becomes a Java null
            // rather than being read as text.
            if (_cursor.isNull(_cursorIndexOfDisplayNo)) {
              _tmpDisplayNo = null;
            } else {
              _tmpDisplayNo = _cursor.getString(_cursorIndexOfDisplayNo);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            final int _tmpPoint;
            _tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final String _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
            }
            final String _tmpImageFileName;
            if (_cursor.isNull(_cursorIndexOfImageFileName)) {
              _tmpImageFileName = null;
            } else {
              _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
            }
            final String _tmpMaskedNumbers;
            if (_cursor.isNull(_cursorIndexOfMaskedNumbers)) {
              _tmpMaskedNumbers = null;
            } else {
              _tmpMaskedNumbers = _cursor.getString(_cursorIndexOfMaskedNumbers);
            }
            final String _tmpPinnedNumbers;
            if (_cursor.isNull(_cursorIndexOfPinnedNumbers)) {
              _tmpPinnedNumbers = null;
            } else {
              _tmpPinnedNumbers = _cursor.getString(_cursorIndexOfPinnedNumbers);
            }
            // moves_limit is the one numeric column read into a nullable Integer, keeping NULL and
            // 0 distinct just as the adapters write them.
            final Integer _tmpMovesLimit;
            if (_cursor.isNull(_cursorIndexOfMovesLimit)) {
              _tmpMovesLimit = null;
            } else {
              _tmpMovesLimit = _cursor.getInt(_cursorIndexOfMovesLimit);
            }
            final boolean _tmpIsDifficult;
            final int _tmp;
            // Any nonzero stored value decodes to true, so 1, 2 or -1 all read as difficult and
            // only 0 reads as false.
            _tmp = _cursor.getInt(_cursorIndexOfIsDifficult);
            _tmpIsDifficult = _tmp != 0;
            final String _tmpGenreName;
            if (_cursor.isNull(_cursorIndexOfGenreName)) {
              _tmpGenreName = null;
            } else {
              _tmpGenreName = _cursor.getString(_cursorIndexOfGenreName);
            }
            // The raw sync_status text, or null for SQL NULL, is passed unchanged to the
            // converter, which decides what enum value a null or unknown code becomes.
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            final PuzzleSyncStatus _tmpSyncStatus;
            _tmpSyncStatus = __puzzleConverters.stringToPuzzleSyncStatus(_tmp_1);
            final String _tmpOrderInPlaying;
            if (_cursor.isNull(_cursorIndexOfOrderInPlaying)) {
              _tmpOrderInPlaying = null;
            } else {
              _tmpOrderInPlaying = _cursor.getString(_cursorIndexOfOrderInPlaying);
            }
            final int _tmpMovesCount;
            _tmpMovesCount = _cursor.getInt(_cursorIndexOfMovesCount);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            }
            final PuzzleStatus _tmpStatus;
            // The status text is turned back into PuzzleStatus by the same converter instance that
            // wrote it.
            _tmpStatus = __puzzleConverters.stringToPuzzleStatus(_tmp_2);
            final int _tmpPlayTime;
            _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
            final int _tmpFirstPlayTime;
            _tmpFirstPlayTime = _cursor.getInt(_cursorIndexOfFirstPlayTime);
            final int _tmpTopPlayTime;
            _tmpTopPlayTime = _cursor.getInt(_cursorIndexOfTopPlayTime);
            final int _tmpCompleteCount;
            _tmpCompleteCount = _cursor.getInt(_cursorIndexOfCompleteCount);
            final String _tmpStartDatetime;
            if (_cursor.isNull(_cursorIndexOfStartDatetime)) {
              _tmpStartDatetime = null;
            } else {
              _tmpStartDatetime = _cursor.getString(_cursorIndexOfStartDatetime);
            }
            final String _tmpEndDatetime;
            if (_cursor.isNull(_cursorIndexOfEndDatetime)) {
              _tmpEndDatetime = null;
            } else {
              _tmpEndDatetime = _cursor.getString(_cursorIndexOfEndDatetime);
            }
            final boolean _tmpImageDownloaded;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImageDownloaded);
            _tmpImageDownloaded = _tmp_3 != 0;
            final String _tmpHintedNumbers;
            if (_cursor.isNull(_cursorIndexOfHintedNumbers)) {
              _tmpHintedNumbers = null;
            } else {
              _tmpHintedNumbers = _cursor.getString(_cursorIndexOfHintedNumbers);
            }
            // The arguments follow the column order of the table, and they have to line up with
            // the parameter order of the Puzzle constructor.
            _result = new Puzzle(_tmpPuzzleId,_tmpDisplayNo,_tmpTitle,_tmpComment,_tmpLevel,_tmpPoint,_tmpSize,_tmpOrder,_tmpImageFileName,_tmpMaskedNumbers,_tmpPinnedNumbers,_tmpMovesLimit,_tmpIsDifficult,_tmpGenreName,_tmpSyncStatus,_tmpOrderInPlaying,_tmpMovesCount,_tmpStatus,_tmpPlayTime,_tmpFirstPlayTime,_tmpTopPlayTime,_tmpCompleteCount,_tmpStartDatetime,_tmpEndDatetime,_tmpImageDownloaded,_tmpHintedNumbers);
          } else {
            // No matching row gives a null result. The caller receives it as the value of the
            // suspend call.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor before releasing the query keeps the pooled query object from being
          // reused while its results are still open.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Runs the same single-row lookup as findPuzzleById and builds the Puzzle the same way. The
  // returned value, including null for a missing id, is the same for a given table state.
  @Override
  public Object getPuzzleById(final int puzzleId, final Continuation<? super Puzzle> $completion) {
    final String _sql = "SELECT * FROM puzzle WHERE puzzle_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, puzzleId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Puzzle>() {
      @Override
      public Puzzle call() throws Exception {
        // The query is opened with null as its signal argument, while the signal created above is
        // still handed to CoroutinesRoom.execute.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPuzzleId = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzle_id");
          final int _cursorIndexOfDisplayNo = CursorUtil.getColumnIndexOrThrow(_cursor, "display_no");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_file_name");
          final int _cursorIndexOfMaskedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "masked_numbers");
          final int _cursorIndexOfPinnedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_numbers");
          final int _cursorIndexOfMovesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_limit");
          final int _cursorIndexOfIsDifficult = CursorUtil.getColumnIndexOrThrow(_cursor, "is_difficult");
          final int _cursorIndexOfGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_name");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
          final int _cursorIndexOfOrderInPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "order_in_playing");
          final int _cursorIndexOfMovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_count");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
          final int _cursorIndexOfFirstPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "first_play_time");
          final int _cursorIndexOfTopPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "top_play_time");
          final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
          final int _cursorIndexOfStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_datetime");
          final int _cursorIndexOfEndDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_datetime");
          final int _cursorIndexOfImageDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "image_downloaded");
          final int _cursorIndexOfHintedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "hinted_numbers");
          final Puzzle _result;
          // As in findPuzzleById, a missing id yields null and only the first row is mapped.
          if (_cursor.moveToFirst()) {
            final int _tmpPuzzleId;
            _tmpPuzzleId = _cursor.getInt(_cursorIndexOfPuzzleId);
            final String _tmpDisplayNo;
            if (_cursor.isNull(_cursorIndexOfDisplayNo)) {
              _tmpDisplayNo = null;
            } else {
              _tmpDisplayNo = _cursor.getString(_cursorIndexOfDisplayNo);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            final int _tmpPoint;
            _tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final String _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
            }
            final String _tmpImageFileName;
            if (_cursor.isNull(_cursorIndexOfImageFileName)) {
              _tmpImageFileName = null;
            } else {
              _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
            }
            final String _tmpMaskedNumbers;
            if (_cursor.isNull(_cursorIndexOfMaskedNumbers)) {
              _tmpMaskedNumbers = null;
            } else {
              _tmpMaskedNumbers = _cursor.getString(_cursorIndexOfMaskedNumbers);
            }
            final String _tmpPinnedNumbers;
            if (_cursor.isNull(_cursorIndexOfPinnedNumbers)) {
              _tmpPinnedNumbers = null;
            } else {
              _tmpPinnedNumbers = _cursor.getString(_cursorIndexOfPinnedNumbers);
            }
            final Integer _tmpMovesLimit;
            if (_cursor.isNull(_cursorIndexOfMovesLimit)) {
              _tmpMovesLimit = null;
            } else {
              _tmpMovesLimit = _cursor.getInt(_cursorIndexOfMovesLimit);
            }
            final boolean _tmpIsDifficult;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDifficult);
            _tmpIsDifficult = _tmp != 0;
            final String _tmpGenreName;
            if (_cursor.isNull(_cursorIndexOfGenreName)) {
              _tmpGenreName = null;
            } else {
              _tmpGenreName = _cursor.getString(_cursorIndexOfGenreName);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            final PuzzleSyncStatus _tmpSyncStatus;
            _tmpSyncStatus = __puzzleConverters.stringToPuzzleSyncStatus(_tmp_1);
            final String _tmpOrderInPlaying;
            if (_cursor.isNull(_cursorIndexOfOrderInPlaying)) {
              _tmpOrderInPlaying = null;
            } else {
              _tmpOrderInPlaying = _cursor.getString(_cursorIndexOfOrderInPlaying);
            }
            final int _tmpMovesCount;
            _tmpMovesCount = _cursor.getInt(_cursorIndexOfMovesCount);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            }
            final PuzzleStatus _tmpStatus;
            _tmpStatus = __puzzleConverters.stringToPuzzleStatus(_tmp_2);
            final int _tmpPlayTime;
            _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
            final int _tmpFirstPlayTime;
            _tmpFirstPlayTime = _cursor.getInt(_cursorIndexOfFirstPlayTime);
            final int _tmpTopPlayTime;
            _tmpTopPlayTime = _cursor.getInt(_cursorIndexOfTopPlayTime);
            final int _tmpCompleteCount;
            _tmpCompleteCount = _cursor.getInt(_cursorIndexOfCompleteCount);
            final String _tmpStartDatetime;
            if (_cursor.isNull(_cursorIndexOfStartDatetime)) {
              _tmpStartDatetime = null;
            } else {
              _tmpStartDatetime = _cursor.getString(_cursorIndexOfStartDatetime);
            }
            final String _tmpEndDatetime;
            if (_cursor.isNull(_cursorIndexOfEndDatetime)) {
              _tmpEndDatetime = null;
            } else {
              _tmpEndDatetime = _cursor.getString(_cursorIndexOfEndDatetime);
            }
            final boolean _tmpImageDownloaded;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImageDownloaded);
            _tmpImageDownloaded = _tmp_3 != 0;
            final String _tmpHintedNumbers;
            if (_cursor.isNull(_cursorIndexOfHintedNumbers)) {
              _tmpHintedNumbers = null;
            } else {
              _tmpHintedNumbers = _cursor.getString(_cursorIndexOfHintedNumbers);
            }
            _result = new Puzzle(_tmpPuzzleId,_tmpDisplayNo,_tmpTitle,_tmpComment,_tmpLevel,_tmpPoint,_tmpSize,_tmpOrder,_tmpImageFileName,_tmpMaskedNumbers,_tmpPinnedNumbers,_tmpMovesLimit,_tmpIsDifficult,_tmpGenreName,_tmpSyncStatus,_tmpOrderInPlaying,_tmpMovesCount,_tmpStatus,_tmpPlayTime,_tmpFirstPlayTime,_tmpTopPlayTime,_tmpCompleteCount,_tmpStartDatetime,_tmpEndDatetime,_tmpImageDownloaded,_tmpHintedNumbers);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the pooled query are released together in finally, on both the success
          // and the exception path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow that emits the full puzzle list on collection and again after each change to
  // the puzzle table. No query runs until the Flow is collected.
  @Override
  public Flow<List<Puzzle>> observeAll() {
    final String _sql = "SELECT * FROM puzzle";
    // The pooled query has no arguments and is acquired once for the life of the Flow, not per
    // emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells Room's invalidation tracker which tables to watch. Any committed write
    // to puzzle, including the writes in this class, makes the callable run again and emit a fresh
    // list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"puzzle"}, new Callable<List<Puzzle>>() {
      @Override
      public List<Puzzle> call() throws Exception {
        // Each emission opens a new cursor on the same query object, so the query is re-executed
        // every time the table changes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPuzzleId = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzle_id");
          final int _cursorIndexOfDisplayNo = CursorUtil.getColumnIndexOrThrow(_cursor, "display_no");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_file_name");
          final int _cursorIndexOfMaskedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "masked_numbers");
          final int _cursorIndexOfPinnedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_numbers");
          final int _cursorIndexOfMovesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_limit");
          final int _cursorIndexOfIsDifficult = CursorUtil.getColumnIndexOrThrow(_cursor, "is_difficult");
          final int _cursorIndexOfGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_name");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
          final int _cursorIndexOfOrderInPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "order_in_playing");
          final int _cursorIndexOfMovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_count");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
          final int _cursorIndexOfFirstPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "first_play_time");
          final int _cursorIndexOfTopPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "top_play_time");
          final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
          final int _cursorIndexOfStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_datetime");
          final int _cursorIndexOfEndDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_datetime");
          final int _cursorIndexOfImageDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "image_downloaded");
          final int _cursorIndexOfHintedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "hinted_numbers");
          // The list is pre-sized to the row count. An empty table yields an empty list, not null.
          final List<Puzzle> _result = new ArrayList<Puzzle>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row exactly once and
          // runs zero times for an empty result.
          while(_cursor.moveToNext()) {
            final Puzzle _item;
            final int _tmpPuzzleId;
            _tmpPuzzleId = _cursor.getInt(_cursorIndexOfPuzzleId);
            final String _tmpDisplayNo;
            if (_cursor.isNull(_cursorIndexOfDisplayNo)) {
              _tmpDisplayNo = null;
            } else {
              _tmpDisplayNo = _cursor.getString(_cursorIndexOfDisplayNo);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            final int _tmpPoint;
            _tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final String _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
            }
            final String _tmpImageFileName;
            if (_cursor.isNull(_cursorIndexOfImageFileName)) {
              _tmpImageFileName = null;
            } else {
              _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
            }
            final String _tmpMaskedNumbers;
            if (_cursor.isNull(_cursorIndexOfMaskedNumbers)) {
              _tmpMaskedNumbers = null;
            } else {
              _tmpMaskedNumbers = _cursor.getString(_cursorIndexOfMaskedNumbers);
            }
            final String _tmpPinnedNumbers;
            if (_cursor.isNull(_cursorIndexOfPinnedNumbers)) {
              _tmpPinnedNumbers = null;
            } else {
              _tmpPinnedNumbers = _cursor.getString(_cursorIndexOfPinnedNumbers);
            }
            final Integer _tmpMovesLimit;
            if (_cursor.isNull(_cursorIndexOfMovesLimit)) {
              _tmpMovesLimit = null;
            } else {
              _tmpMovesLimit = _cursor.getInt(_cursorIndexOfMovesLimit);
            }
            final boolean _tmpIsDifficult;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDifficult);
            _tmpIsDifficult = _tmp != 0;
            final String _tmpGenreName;
            if (_cursor.isNull(_cursorIndexOfGenreName)) {
              _tmpGenreName = null;
            } else {
              _tmpGenreName = _cursor.getString(_cursorIndexOfGenreName);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            final PuzzleSyncStatus _tmpSyncStatus;
            _tmpSyncStatus = __puzzleConverters.stringToPuzzleSyncStatus(_tmp_1);
            final String _tmpOrderInPlaying;
            if (_cursor.isNull(_cursorIndexOfOrderInPlaying)) {
              _tmpOrderInPlaying = null;
            } else {
              _tmpOrderInPlaying = _cursor.getString(_cursorIndexOfOrderInPlaying);
            }
            final int _tmpMovesCount;
            _tmpMovesCount = _cursor.getInt(_cursorIndexOfMovesCount);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            }
            final PuzzleStatus _tmpStatus;
            _tmpStatus = __puzzleConverters.stringToPuzzleStatus(_tmp_2);
            final int _tmpPlayTime;
            _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
            final int _tmpFirstPlayTime;
            _tmpFirstPlayTime = _cursor.getInt(_cursorIndexOfFirstPlayTime);
            final int _tmpTopPlayTime;
            _tmpTopPlayTime = _cursor.getInt(_cursorIndexOfTopPlayTime);
            final int _tmpCompleteCount;
            _tmpCompleteCount = _cursor.getInt(_cursorIndexOfCompleteCount);
            final String _tmpStartDatetime;
            if (_cursor.isNull(_cursorIndexOfStartDatetime)) {
              _tmpStartDatetime = null;
            } else {
              _tmpStartDatetime = _cursor.getString(_cursorIndexOfStartDatetime);
            }
            final String _tmpEndDatetime;
            if (_cursor.isNull(_cursorIndexOfEndDatetime)) {
              _tmpEndDatetime = null;
            } else {
              _tmpEndDatetime = _cursor.getString(_cursorIndexOfEndDatetime);
            }
            final boolean _tmpImageDownloaded;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImageDownloaded);
            _tmpImageDownloaded = _tmp_3 != 0;
            final String _tmpHintedNumbers;
            if (_cursor.isNull(_cursorIndexOfHintedNumbers)) {
              _tmpHintedNumbers = null;
            } else {
              _tmpHintedNumbers = _cursor.getString(_cursorIndexOfHintedNumbers);
            }
            _item = new Puzzle(_tmpPuzzleId,_tmpDisplayNo,_tmpTitle,_tmpComment,_tmpLevel,_tmpPoint,_tmpSize,_tmpOrder,_tmpImageFileName,_tmpMaskedNumbers,_tmpPinnedNumbers,_tmpMovesLimit,_tmpIsDifficult,_tmpGenreName,_tmpSyncStatus,_tmpOrderInPlaying,_tmpMovesCount,_tmpStatus,_tmpPlayTime,_tmpFirstPlayTime,_tmpTopPlayTime,_tmpCompleteCount,_tmpStartDatetime,_tmpEndDatetime,_tmpImageDownloaded,_tmpHintedNumbers);
            // Rows are appended in the order the cursor returns them. The SQL has no ORDER BY, so
            // that order is whatever SQLite chooses.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The query object has to survive for later re-runs
          // of the same Flow.
          _cursor.close();
        }
      }

      // Because the callable can run many times, the pooled query is only returned when this
      // callable object is finalized, after the Flow no longer references it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts puzzles whose status text is '1' or '3' and returns the count as an Integer through the
  // suspend call.
  @Override
  public Object countCompleted(final Continuation<? super Integer> $completion) {
    // The IN list is compared against the text written by the status converter. A status stored
    // under any other code, or NULL, is not counted.
    final String _sql = "SELECT COUNT(*) FROM puzzle WHERE status IN ('1', '3')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields a single row with the count in column 0, which is read here. On an
          // empty table that count is 0.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts puzzles whose status is not the empty string. Under SQL comparison rules a NULL status
  // makes status != '' unknown rather than true, so rows with NULL status are not counted either.
  @Override
  public Object countPlayed(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM puzzle WHERE status != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts rows at sync code '1', the same rows getSyncPending returns. Calling markSyncUploading
  // on them lowers this count, and resetUploadingSync or markCompletedSyncPending can raise it
  // again.
  @Override
  public Object countSyncPending(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM puzzle WHERE sync_status = '1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every puzzle at sync code '1' as full Puzzle objects. Their ids are what
  // markSyncUploading expects as input.
  @Override
  public Object getSyncPending(final Continuation<? super List<Puzzle>> $completion) {
    // There is no ORDER BY, so the order of the list is not fixed by the query.
    final String _sql = "SELECT * FROM puzzle WHERE sync_status = '1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Puzzle>>() {
      @Override
      public List<Puzzle> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPuzzleId = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzle_id");
          final int _cursorIndexOfDisplayNo = CursorUtil.getColumnIndexOrThrow(_cursor, "display_no");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_file_name");
          final int _cursorIndexOfMaskedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "masked_numbers");
          final int _cursorIndexOfPinnedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_numbers");
          final int _cursorIndexOfMovesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_limit");
          final int _cursorIndexOfIsDifficult = CursorUtil.getColumnIndexOrThrow(_cursor, "is_difficult");
          final int _cursorIndexOfGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_name");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
          final int _cursorIndexOfOrderInPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "order_in_playing");
          final int _cursorIndexOfMovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_count");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
          final int _cursorIndexOfFirstPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "first_play_time");
          final int _cursorIndexOfTopPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "top_play_time");
          final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
          final int _cursorIndexOfStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_datetime");
          final int _cursorIndexOfEndDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_datetime");
          final int _cursorIndexOfImageDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "image_downloaded");
          final int _cursorIndexOfHintedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "hinted_numbers");
          // An empty result gives an empty list. The pooled query is released in finally after
          // each call, since this is a one-shot read.
          final List<Puzzle> _result = new ArrayList<Puzzle>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Puzzle _item;
            final int _tmpPuzzleId;
            _tmpPuzzleId = _cursor.getInt(_cursorIndexOfPuzzleId);
            final String _tmpDisplayNo;
            if (_cursor.isNull(_cursorIndexOfDisplayNo)) {
              _tmpDisplayNo = null;
            } else {
              _tmpDisplayNo = _cursor.getString(_cursorIndexOfDisplayNo);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            final int _tmpPoint;
            _tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final String _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
            }
            final String _tmpImageFileName;
            if (_cursor.isNull(_cursorIndexOfImageFileName)) {
              _tmpImageFileName = null;
            } else {
              _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
            }
            final String _tmpMaskedNumbers;
            if (_cursor.isNull(_cursorIndexOfMaskedNumbers)) {
              _tmpMaskedNumbers = null;
            } else {
              _tmpMaskedNumbers = _cursor.getString(_cursorIndexOfMaskedNumbers);
            }
            final String _tmpPinnedNumbers;
            if (_cursor.isNull(_cursorIndexOfPinnedNumbers)) {
              _tmpPinnedNumbers = null;
            } else {
              _tmpPinnedNumbers = _cursor.getString(_cursorIndexOfPinnedNumbers);
            }
            final Integer _tmpMovesLimit;
            if (_cursor.isNull(_cursorIndexOfMovesLimit)) {
              _tmpMovesLimit = null;
            } else {
              _tmpMovesLimit = _cursor.getInt(_cursorIndexOfMovesLimit);
            }
            final boolean _tmpIsDifficult;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDifficult);
            _tmpIsDifficult = _tmp != 0;
            final String _tmpGenreName;
            if (_cursor.isNull(_cursorIndexOfGenreName)) {
              _tmpGenreName = null;
            } else {
              _tmpGenreName = _cursor.getString(_cursorIndexOfGenreName);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            final PuzzleSyncStatus _tmpSyncStatus;
            _tmpSyncStatus = __puzzleConverters.stringToPuzzleSyncStatus(_tmp_1);
            final String _tmpOrderInPlaying;
            if (_cursor.isNull(_cursorIndexOfOrderInPlaying)) {
              _tmpOrderInPlaying = null;
            } else {
              _tmpOrderInPlaying = _cursor.getString(_cursorIndexOfOrderInPlaying);
            }
            final int _tmpMovesCount;
            _tmpMovesCount = _cursor.getInt(_cursorIndexOfMovesCount);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            }
            final PuzzleStatus _tmpStatus;
            _tmpStatus = __puzzleConverters.stringToPuzzleStatus(_tmp_2);
            final int _tmpPlayTime;
            _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
            final int _tmpFirstPlayTime;
            _tmpFirstPlayTime = _cursor.getInt(_cursorIndexOfFirstPlayTime);
            final int _tmpTopPlayTime;
            _tmpTopPlayTime = _cursor.getInt(_cursorIndexOfTopPlayTime);
            final int _tmpCompleteCount;
            _tmpCompleteCount = _cursor.getInt(_cursorIndexOfCompleteCount);
            final String _tmpStartDatetime;
            if (_cursor.isNull(_cursorIndexOfStartDatetime)) {
              _tmpStartDatetime = null;
            } else {
              _tmpStartDatetime = _cursor.getString(_cursorIndexOfStartDatetime);
            }
            final String _tmpEndDatetime;
            if (_cursor.isNull(_cursorIndexOfEndDatetime)) {
              _tmpEndDatetime = null;
            } else {
              _tmpEndDatetime = _cursor.getString(_cursorIndexOfEndDatetime);
            }
            final boolean _tmpImageDownloaded;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImageDownloaded);
            _tmpImageDownloaded = _tmp_3 != 0;
            final String _tmpHintedNumbers;
            if (_cursor.isNull(_cursorIndexOfHintedNumbers)) {
              _tmpHintedNumbers = null;
            } else {
              _tmpHintedNumbers = _cursor.getString(_cursorIndexOfHintedNumbers);
            }
            _item = new Puzzle(_tmpPuzzleId,_tmpDisplayNo,_tmpTitle,_tmpComment,_tmpLevel,_tmpPoint,_tmpSize,_tmpOrder,_tmpImageFileName,_tmpMaskedNumbers,_tmpPinnedNumbers,_tmpMovesLimit,_tmpIsDifficult,_tmpGenreName,_tmpSyncStatus,_tmpOrderInPlaying,_tmpMovesCount,_tmpStatus,_tmpPlayTime,_tmpFirstPlayTime,_tmpTopPlayTime,_tmpCompleteCount,_tmpStartDatetime,_tmpEndDatetime,_tmpImageDownloaded,_tmpHintedNumbers);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every puzzle whose status text is not '1', sorted by puzzle_id.
  @Override
  public Object getUncompletedPuzzles(final Continuation<? super List<Puzzle>> $completion) {
    // As with countPlayed, != excludes rows whose status is NULL, so such puzzles are missing from
    // this list. ORDER BY puzzle_id ASC returns ids 3, 8, 15 in that order whatever order they
    // were inserted in.
    final String _sql = "SELECT * FROM puzzle WHERE status != '1' ORDER BY puzzle_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Puzzle>>() {
      @Override
      public List<Puzzle> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPuzzleId = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzle_id");
          final int _cursorIndexOfDisplayNo = CursorUtil.getColumnIndexOrThrow(_cursor, "display_no");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_file_name");
          final int _cursorIndexOfMaskedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "masked_numbers");
          final int _cursorIndexOfPinnedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_numbers");
          final int _cursorIndexOfMovesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_limit");
          final int _cursorIndexOfIsDifficult = CursorUtil.getColumnIndexOrThrow(_cursor, "is_difficult");
          final int _cursorIndexOfGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_name");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
          final int _cursorIndexOfOrderInPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "order_in_playing");
          final int _cursorIndexOfMovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_count");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
          final int _cursorIndexOfFirstPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "first_play_time");
          final int _cursorIndexOfTopPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "top_play_time");
          final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
          final int _cursorIndexOfStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_datetime");
          final int _cursorIndexOfEndDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_datetime");
          final int _cursorIndexOfImageDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "image_downloaded");
          final int _cursorIndexOfHintedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "hinted_numbers");
          final List<Puzzle> _result = new ArrayList<Puzzle>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Puzzle _item;
            final int _tmpPuzzleId;
            _tmpPuzzleId = _cursor.getInt(_cursorIndexOfPuzzleId);
            final String _tmpDisplayNo;
            if (_cursor.isNull(_cursorIndexOfDisplayNo)) {
              _tmpDisplayNo = null;
            } else {
              _tmpDisplayNo = _cursor.getString(_cursorIndexOfDisplayNo);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            final int _tmpPoint;
            _tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final String _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
            }
            final String _tmpImageFileName;
            if (_cursor.isNull(_cursorIndexOfImageFileName)) {
              _tmpImageFileName = null;
            } else {
              _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
            }
            final String _tmpMaskedNumbers;
            if (_cursor.isNull(_cursorIndexOfMaskedNumbers)) {
              _tmpMaskedNumbers = null;
            } else {
              _tmpMaskedNumbers = _cursor.getString(_cursorIndexOfMaskedNumbers);
            }
            final String _tmpPinnedNumbers;
            if (_cursor.isNull(_cursorIndexOfPinnedNumbers)) {
              _tmpPinnedNumbers = null;
            } else {
              _tmpPinnedNumbers = _cursor.getString(_cursorIndexOfPinnedNumbers);
            }
            final Integer _tmpMovesLimit;
            if (_cursor.isNull(_cursorIndexOfMovesLimit)) {
              _tmpMovesLimit = null;
            } else {
              _tmpMovesLimit = _cursor.getInt(_cursorIndexOfMovesLimit);
            }
            final boolean _tmpIsDifficult;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDifficult);
            _tmpIsDifficult = _tmp != 0;
            final String _tmpGenreName;
            if (_cursor.isNull(_cursorIndexOfGenreName)) {
              _tmpGenreName = null;
            } else {
              _tmpGenreName = _cursor.getString(_cursorIndexOfGenreName);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            final PuzzleSyncStatus _tmpSyncStatus;
            _tmpSyncStatus = __puzzleConverters.stringToPuzzleSyncStatus(_tmp_1);
            final String _tmpOrderInPlaying;
            if (_cursor.isNull(_cursorIndexOfOrderInPlaying)) {
              _tmpOrderInPlaying = null;
            } else {
              _tmpOrderInPlaying = _cursor.getString(_cursorIndexOfOrderInPlaying);
            }
            final int _tmpMovesCount;
            _tmpMovesCount = _cursor.getInt(_cursorIndexOfMovesCount);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            }
            final PuzzleStatus _tmpStatus;
            _tmpStatus = __puzzleConverters.stringToPuzzleStatus(_tmp_2);
            final int _tmpPlayTime;
            _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
            final int _tmpFirstPlayTime;
            _tmpFirstPlayTime = _cursor.getInt(_cursorIndexOfFirstPlayTime);
            final int _tmpTopPlayTime;
            _tmpTopPlayTime = _cursor.getInt(_cursorIndexOfTopPlayTime);
            final int _tmpCompleteCount;
            _tmpCompleteCount = _cursor.getInt(_cursorIndexOfCompleteCount);
            final String _tmpStartDatetime;
            if (_cursor.isNull(_cursorIndexOfStartDatetime)) {
              _tmpStartDatetime = null;
            } else {
              _tmpStartDatetime = _cursor.getString(_cursorIndexOfStartDatetime);
            }
            final String _tmpEndDatetime;
            if (_cursor.isNull(_cursorIndexOfEndDatetime)) {
              _tmpEndDatetime = null;
            } else {
              _tmpEndDatetime = _cursor.getString(_cursorIndexOfEndDatetime);
            }
            final boolean _tmpImageDownloaded;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImageDownloaded);
            _tmpImageDownloaded = _tmp_3 != 0;
            final String _tmpHintedNumbers;
            if (_cursor.isNull(_cursorIndexOfHintedNumbers)) {
              _tmpHintedNumbers = null;
            } else {
              _tmpHintedNumbers = _cursor.getString(_cursorIndexOfHintedNumbers);
            }
            _item = new Puzzle(_tmpPuzzleId,_tmpDisplayNo,_tmpTitle,_tmpComment,_tmpLevel,_tmpPoint,_tmpSize,_tmpOrder,_tmpImageFileName,_tmpMaskedNumbers,_tmpPinnedNumbers,_tmpMovesLimit,_tmpIsDifficult,_tmpGenreName,_tmpSyncStatus,_tmpOrderInPlaying,_tmpMovesCount,_tmpStatus,_tmpPlayTime,_tmpFirstPlayTime,_tmpTopPlayTime,_tmpCompleteCount,_tmpStartDatetime,_tmpEndDatetime,_tmpImageDownloaded,_tmpHintedNumbers);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow of the most recently opened puzzles, newest first, capped at limit rows. It
  // re-emits whenever either of the two joined tables changes.
  @Override
  public Flow<List<Puzzle>> observeRecentlyOpened(final int limit) {
    // The WHERE on opened_datetime drops every puzzle without a history row, so only opened
    // puzzles appear. Each matching history row produces its own result row, so a puzzle with
    // three history rows can appear up to three times. In SQLite, LIMIT 0 gives an empty list and
    // a negative LIMIT applies no cap.
    final String _sql = "SELECT * FROM puzzle LEFT JOIN puzzle_open_history ON puzzle.puzzle_id = puzzle_open_history.puzzle_id WHERE opened_datetime IS Not NULL ORDER BY opened_datetime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound once when the Flow is created and reused on every re-run. A different
    // limit needs a new call.
    _statement.bindLong(_argIndex, limit);
    // Both table names are watched, so opening a puzzle (a change to puzzle_open_history)
    // refreshes the list just as a change to puzzle does.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"puzzle","puzzle_open_history"}, new Callable<List<Puzzle>>() {
      @Override
      public List<Puzzle> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name in the joined result. The mapping reads only
          // puzzle's columns, so history columns other than the join key and sort key are not used
          // in the result.
          final int _cursorIndexOfPuzzleId = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzle_id");
          final int _cursorIndexOfDisplayNo = CursorUtil.getColumnIndexOrThrow(_cursor, "display_no");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_file_name");
          final int _cursorIndexOfMaskedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "masked_numbers");
          final int _cursorIndexOfPinnedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_numbers");
          final int _cursorIndexOfMovesLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_limit");
          final int _cursorIndexOfIsDifficult = CursorUtil.getColumnIndexOrThrow(_cursor, "is_difficult");
          final int _cursorIndexOfGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_name");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
          final int _cursorIndexOfOrderInPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "order_in_playing");
          final int _cursorIndexOfMovesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "moves_count");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
          final int _cursorIndexOfFirstPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "first_play_time");
          final int _cursorIndexOfTopPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "top_play_time");
          final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
          final int _cursorIndexOfStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_datetime");
          final int _cursorIndexOfEndDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_datetime");
          final int _cursorIndexOfImageDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "image_downloaded");
          final int _cursorIndexOfHintedNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "hinted_numbers");
          // The list is pre-sized to the cursor's row count, which the LIMIT keeps at or below
          // limit when limit is positive.
          final List<Puzzle> _result = new ArrayList<Puzzle>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Puzzle _item;
            final int _tmpPuzzleId;
            _tmpPuzzleId = _cursor.getInt(_cursorIndexOfPuzzleId);
            final String _tmpDisplayNo;
            if (_cursor.isNull(_cursorIndexOfDisplayNo)) {
              _tmpDisplayNo = null;
            } else {
              _tmpDisplayNo = _cursor.getString(_cursorIndexOfDisplayNo);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            final int _tmpPoint;
            _tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final String _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
            }
            final String _tmpImageFileName;
            if (_cursor.isNull(_cursorIndexOfImageFileName)) {
              _tmpImageFileName = null;
            } else {
              _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
            }
            final String _tmpMaskedNumbers;
            if (_cursor.isNull(_cursorIndexOfMaskedNumbers)) {
              _tmpMaskedNumbers = null;
            } else {
              _tmpMaskedNumbers = _cursor.getString(_cursorIndexOfMaskedNumbers);
            }
            final String _tmpPinnedNumbers;
            if (_cursor.isNull(_cursorIndexOfPinnedNumbers)) {
              _tmpPinnedNumbers = null;
            } else {
              _tmpPinnedNumbers = _cursor.getString(_cursorIndexOfPinnedNumbers);
            }
            final Integer _tmpMovesLimit;
            if (_cursor.isNull(_cursorIndexOfMovesLimit)) {
              _tmpMovesLimit = null;
            } else {
              _tmpMovesLimit = _cursor.getInt(_cursorIndexOfMovesLimit);
            }
            final boolean _tmpIsDifficult;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDifficult);
            _tmpIsDifficult = _tmp != 0;
            final String _tmpGenreName;
            if (_cursor.isNull(_cursorIndexOfGenreName)) {
              _tmpGenreName = null;
            } else {
              _tmpGenreName = _cursor.getString(_cursorIndexOfGenreName);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            final PuzzleSyncStatus _tmpSyncStatus;
            _tmpSyncStatus = __puzzleConverters.stringToPuzzleSyncStatus(_tmp_1);
            final String _tmpOrderInPlaying;
            if (_cursor.isNull(_cursorIndexOfOrderInPlaying)) {
              _tmpOrderInPlaying = null;
            } else {
              _tmpOrderInPlaying = _cursor.getString(_cursorIndexOfOrderInPlaying);
            }
            final int _tmpMovesCount;
            _tmpMovesCount = _cursor.getInt(_cursorIndexOfMovesCount);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            }
            final PuzzleStatus _tmpStatus;
            _tmpStatus = __puzzleConverters.stringToPuzzleStatus(_tmp_2);
            final int _tmpPlayTime;
            _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
            final int _tmpFirstPlayTime;
            _tmpFirstPlayTime = _cursor.getInt(_cursorIndexOfFirstPlayTime);
            final int _tmpTopPlayTime;
            _tmpTopPlayTime = _cursor.getInt(_cursorIndexOfTopPlayTime);
            final int _tmpCompleteCount;
            _tmpCompleteCount = _cursor.getInt(_cursorIndexOfCompleteCount);
            final String _tmpStartDatetime;
            if (_cursor.isNull(_cursorIndexOfStartDatetime)) {
              _tmpStartDatetime = null;
            } else {
              _tmpStartDatetime = _cursor.getString(_cursorIndexOfStartDatetime);
            }
            final String _tmpEndDatetime;
            if (_cursor.isNull(_cursorIndexOfEndDatetime)) {
              _tmpEndDatetime = null;
            } else {
              _tmpEndDatetime = _cursor.getString(_cursorIndexOfEndDatetime);
            }
            final boolean _tmpImageDownloaded;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImageDownloaded);
            _tmpImageDownloaded = _tmp_3 != 0;
            final String _tmpHintedNumbers;
            if (_cursor.isNull(_cursorIndexOfHintedNumbers)) {
              _tmpHintedNumbers = null;
            } else {
              _tmpHintedNumbers = _cursor.getString(_cursorIndexOfHintedNumbers);
            }
            _item = new Puzzle(_tmpPuzzleId,_tmpDisplayNo,_tmpTitle,_tmpComment,_tmpLevel,_tmpPoint,_tmpSize,_tmpOrder,_tmpImageFileName,_tmpMaskedNumbers,_tmpPinnedNumbers,_tmpMovesLimit,_tmpIsDifficult,_tmpGenreName,_tmpSyncStatus,_tmpOrderInPlaying,_tmpMovesCount,_tmpStatus,_tmpPlayTime,_tmpFirstPlayTime,_tmpTopPlayTime,_tmpCompleteCount,_tmpStartDatetime,_tmpEndDatetime,_tmpImageDownloaded,_tmpHintedNumbers);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The bound query stays alive for the next
          // invalidation-driven re-run.
          _cursor.close();
        }
      }

      // The pooled query is returned when this callable is finalized, the same way as in
      // observeAll.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
