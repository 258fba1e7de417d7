/*
 * Reads, observes and writes rows of the `user` table through Room, turning each 18-column row
 * into a `User`. Inserts bind every column in the query's order, turning push settings into a
 * string through a `Converters2` instance. The same instance turns that string back on both read
 * paths. `getLatestUser` suspends once and yields the row with the largest id, or null.
 * `observeLatestUser` returns a Flow that re-runs that query whenever Room reports a change to
 * `user`. `updateRegistrationId` changes one row by id, while `updateLatestUserRegistrationId`
 * runs the inherited `UserDao` logic inside one Room transaction.
 */
package com.fenrevik.slide.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class UserDaoImpl extends UserDao {
    /**
     * The database used by every query and transaction in this class; the flow and the insert
     * adapter are also tied to it.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<User> insertionAdapter;

    private final SharedSQLiteStatement updateRegistrationIdStatement;

    /**
     * Shared by the insert binding and by both read paths, so writes and reads use the same string
     * form of `PuzzleFlags`.
     */
    private final Converters2 converters = new Converters2();


    public UserDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // Column order in the query must match the bind indexes 1 to 18. For example,
        // `registration_id` is the sixth column and is bound at index 6. Adding a column means
        // changing both the query and the indexes.
        this.insertionAdapter = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user` (`id`,`user_id`,`point`,`hint`,`ticket`,`registration_id`,`push_settings`,`last_login`,`app_version`,`app_version_code`,`last_app_version`,`last_app_version_code`,`app_updated_date`,`device_version`,`device_model`,`email`,`invite_code`,`updated_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Int fields are always bound with `bindLong` and never as NULL. Under INSERT OR
                // REPLACE, a row that clashes with an existing key or unique value replaces that
                // row.
                stmt.bindLong(1, value.getId());
                if (value.getUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUuid());
                }
                stmt.bindLong(3, value.getPoint());
                stmt.bindLong(4, value.getHint());
                stmt.bindLong(5, value.getTicket());
                if (value.getRegistrationId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRegistrationId());
                }
                // Push settings are converted to a string first. If the converter returns null,
                // column 7 is stored as SQL NULL.
                String tmp = converters.settingsToString(value.getPushSettings());
                if (tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, tmp);
                }
                if (value.getLastLogin() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLastLogin());
                }
                if (value.getAppVersion() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAppVersion());
                }
                // Version codes are ints and are always bound, unlike the nullable version strings
                // around them.
                stmt.bindLong(10, value.getAppVersionCode());
                if (value.getLastAppVersion() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLastAppVersion());
                }
                stmt.bindLong(12, value.getLastAppVersionCode());
                if (value.getAppUpdatedDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAppUpdatedDate());
                }
                if (value.getDeviceVersion() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getDeviceVersion());
                }
                if (value.getDeviceModel() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDeviceModel());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getEmail());
                }
                if (value.getInviteCode() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getInviteCode());
                }
                if (value.getUpdatedDate() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getUpdatedDate());
                }
            }
        };
        // Slot 1 takes the new registration id and slot 2 the row id, as bound in
        // `updateRegistrationId`.
        this.updateRegistrationIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "UPDATE user SET registration_id = ? WHERE id = ?";
                return query;
            }
        };
    }

    /**
     * An empty list tells Room this DAO needs no extra converters from outside; `Converters2` is
     * created as a field instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Calls the inherited implementation; used from inside the transaction block.
    private Object updateInTransactionSuper(String value, Continuation continuation) {
        // `super` skips this class's override. Calling `updateLatestUserRegistrationId` here would
        // re-enter `withTransaction` and loop instead of running the inherited logic.
        return super.updateLatestUserRegistrationId(value, continuation);
    }

    @Override
    public Object getLatestUser(Continuation<? super User> cp) {
        // Descending id with LIMIT 1 picks the highest id. For example, with ids 1, 2 and 5, the
        // row with id 5 is returned.
        final String _sql = "SELECT * FROM user ORDER BY id DESC LIMIT 1";
        // The query has 0 parameters. The pooled `RoomSQLiteQuery` is released in the finally
        // block after the single read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal is passed to both `execute` and `query`, so cancelling the coroutine can
        // abort a query that is still running.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom
                .execute(database, false, _cancellationSignal, new Callable<User>() {
                    @Override
                    public User call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, _statement, false, _cancellationSignal);
                        try {
                            // Indexes are looked up by column name, so the column order of `SELECT
                            // *` does not matter. A missing column throws instead of reading the
                            // wrong data.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                            final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
                            final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
                            final int _cursorIndexOfTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket");
                            final int _cursorIndexOfRegistrationId = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_id");
                            final int _cursorIndexOfPushSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "push_settings");
                            final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login");
                            final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
                            final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version_code");
                            final int _cursorIndexOfLastAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "last_app_version");
                            final int _cursorIndexOfLastAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "last_app_version_code");
                            final int _cursorIndexOfAppUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "app_updated_date");
                            final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "device_version");
                            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
                            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                            final int _cursorIndexOfInviteCode = CursorUtil.getColumnIndexOrThrow(_cursor, "invite_code");
                            final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
                            final User _result;
                            // `moveToFirst` is false on an empty table, so the method then yields
                            // null rather than throwing.
                            if (_cursor.moveToFirst()) {
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final String _tmpUuid;
                                // Nullable text columns are checked with `isNull` first, so SQL
                                // NULL becomes Java null instead of going through `getString`.
                                if (_cursor.isNull(_cursorIndexOfUuid)) {
                                    _tmpUuid = null;
                                } else {
                                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                                }
                                final int _tmpPoint;
                                _tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
                                final int _tmpHint;
                                _tmpHint = _cursor.getInt(_cursorIndexOfHint);
                                final int _tmpTicket;
                                _tmpTicket = _cursor.getInt(_cursorIndexOfTicket);
                                final String _tmpRegistrationId;
                                if (_cursor.isNull(_cursorIndexOfRegistrationId)) {
                                    _tmpRegistrationId = null;
                                } else {
                                    _tmpRegistrationId = _cursor.getString(_cursorIndexOfRegistrationId);
                                }
                                // The raw settings text is read first, and null is passed on to
                                // `stringToSettings` when the column is NULL. What comes back for
                                // null depends on the converter.
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfPushSettings)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfPushSettings);
                                }
                                final PuzzleFlags _tmpPushSettings;
                                _tmpPushSettings = converters.stringToSettings(_tmp);
                                final String _tmpLastLogin;
                                if (_cursor.isNull(_cursorIndexOfLastLogin)) {
                                    _tmpLastLogin = null;
                                } else {
                                    _tmpLastLogin = _cursor.getString(_cursorIndexOfLastLogin);
                                }
                                final String _tmpAppVersion;
                                if (_cursor.isNull(_cursorIndexOfAppVersion)) {
                                    _tmpAppVersion = null;
                                } else {
                                    _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                                }
                                final int _tmpAppVersionCode;
                                _tmpAppVersionCode = _cursor.getInt(_cursorIndexOfAppVersionCode);
                                final String _tmpLastAppVersion;
                                if (_cursor.isNull(_cursorIndexOfLastAppVersion)) {
                                    _tmpLastAppVersion = null;
                                } else {
                                    _tmpLastAppVersion = _cursor.getString(_cursorIndexOfLastAppVersion);
                                }
                                final int _tmpLastAppVersionCode;
                                _tmpLastAppVersionCode = _cursor.getInt(_cursorIndexOfLastAppVersionCode);
                                final String _tmpAppUpdatedDate;
                                if (_cursor.isNull(_cursorIndexOfAppUpdatedDate)) {
                                    _tmpAppUpdatedDate = null;
                                } else {
                                    _tmpAppUpdatedDate = _cursor.getString(_cursorIndexOfAppUpdatedDate);
                                }
                                final String _tmpDeviceVersion;
                                if (_cursor.isNull(_cursorIndexOfDeviceVersion)) {
                                    _tmpDeviceVersion = null;
                                } else {
                                    _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
                                }
                                final String _tmpDeviceModel;
                                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                                    _tmpDeviceModel = null;
                                } else {
                                    _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                                }
                                final String _tmpEmail;
                                if (_cursor.isNull(_cursorIndexOfEmail)) {
                                    _tmpEmail = null;
                                } else {
                                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                                }
                                final String _tmpInviteCode;
                                if (_cursor.isNull(_cursorIndexOfInviteCode)) {
                                    _tmpInviteCode = null;
                                } else {
                                    _tmpInviteCode = _cursor.getString(_cursorIndexOfInviteCode);
                                }
                                final String _tmpUpdatedDate;
                                if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
                                    _tmpUpdatedDate = null;
                                } else {
                                    _tmpUpdatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
                                }
                                // Arguments follow `User`'s constructor order, which differs from
                                // nothing here only because it matches the column list. Reordering
                                // either one must keep them aligned.
                                _result = new User(_tmpId, _tmpUuid, _tmpPoint, _tmpHint, _tmpTicket, _tmpRegistrationId, _tmpPushSettings, _tmpLastLogin, _tmpAppVersion, _tmpAppVersionCode, _tmpLastAppVersion, _tmpLastAppVersionCode, _tmpAppUpdatedDate, _tmpDeviceVersion, _tmpDeviceModel, _tmpEmail, _tmpInviteCode, _tmpUpdatedDate);
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            // The cursor is closed and the statement released even when mapping
                            // throws. This is done once, because this callable runs only once.
                            _cursor.close();
                            _statement.release();
                        }
                    }
                }, cp);
    }

    @Override
    public Flow<User> observeLatestUser() {
        // This is the same query as `getLatestUser`, so both paths agree on which row counts as
        // the latest.
        final String _sql = "SELECT * FROM user ORDER BY id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's invalidation tracker watches the `user` table. After any insert or update to it,
        // this callable runs again and the flow emits the new latest row, or null. Each collection
        // starts with one emission.
        return CoroutinesRoom.createFlow(database, false, new String[]{"user"}, new Callable<User>() {
            @Override
            public User call() throws Exception {
                // No cancellation signal is passed here, unlike the one-shot read.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
                    final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
                    final int _cursorIndexOfTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket");
                    final int _cursorIndexOfRegistrationId = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_id");
                    final int _cursorIndexOfPushSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "push_settings");
                    final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login");
                    final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
                    final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version_code");
                    final int _cursorIndexOfLastAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "last_app_version");
                    final int _cursorIndexOfLastAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "last_app_version_code");
                    final int _cursorIndexOfAppUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "app_updated_date");
                    final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "device_version");
                    final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfInviteCode = CursorUtil.getColumnIndexOrThrow(_cursor, "invite_code");
                    final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
                    final User _result;
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        final int _tmpPoint;
                        _tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
                        final int _tmpHint;
                        _tmpHint = _cursor.getInt(_cursorIndexOfHint);
                        final int _tmpTicket;
                        _tmpTicket = _cursor.getInt(_cursorIndexOfTicket);
                        final String _tmpRegistrationId;
                        if (_cursor.isNull(_cursorIndexOfRegistrationId)) {
                            _tmpRegistrationId = null;
                        } else {
                            _tmpRegistrationId = _cursor.getString(_cursorIndexOfRegistrationId);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfPushSettings)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfPushSettings);
                        }
                        final PuzzleFlags _tmpPushSettings;
                        _tmpPushSettings = converters.stringToSettings(_tmp);
                        final String _tmpLastLogin;
                        if (_cursor.isNull(_cursorIndexOfLastLogin)) {
                            _tmpLastLogin = null;
                        } else {
                            _tmpLastLogin = _cursor.getString(_cursorIndexOfLastLogin);
                        }
                        final String _tmpAppVersion;
                        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
                            _tmpAppVersion = null;
                        } else {
                            _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                        }
                        final int _tmpAppVersionCode;
                        _tmpAppVersionCode = _cursor.getInt(_cursorIndexOfAppVersionCode);
                        final String _tmpLastAppVersion;
                        if (_cursor.isNull(_cursorIndexOfLastAppVersion)) {
                            _tmpLastAppVersion = null;
                        } else {
                            _tmpLastAppVersion = _cursor.getString(_cursorIndexOfLastAppVersion);
                        }
                        final int _tmpLastAppVersionCode;
                        _tmpLastAppVersionCode = _cursor.getInt(_cursorIndexOfLastAppVersionCode);
                        final String _tmpAppUpdatedDate;
                        if (_cursor.isNull(_cursorIndexOfAppUpdatedDate)) {
                            _tmpAppUpdatedDate = null;
                        } else {
                            _tmpAppUpdatedDate = _cursor.getString(_cursorIndexOfAppUpdatedDate);
                        }
                        final String _tmpDeviceVersion;
                        if (_cursor.isNull(_cursorIndexOfDeviceVersion)) {
                            _tmpDeviceVersion = null;
                        } else {
                            _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
                        }
                        final String _tmpDeviceModel;
                        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                            _tmpDeviceModel = null;
                        } else {
                            _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                        }
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final String _tmpInviteCode;
                        if (_cursor.isNull(_cursorIndexOfInviteCode)) {
                            _tmpInviteCode = null;
                        } else {
                            _tmpInviteCode = _cursor.getString(_cursorIndexOfInviteCode);
                        }
                        final String _tmpUpdatedDate;
                        if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
                            _tmpUpdatedDate = null;
                        } else {
                            _tmpUpdatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
                        }
                        _result = new User(_tmpId, _tmpUuid, _tmpPoint, _tmpHint, _tmpTicket, _tmpRegistrationId, _tmpPushSettings, _tmpLastLogin, _tmpAppVersion, _tmpAppVersionCode, _tmpLastAppVersion, _tmpLastAppVersionCode, _tmpAppUpdatedDate, _tmpDeviceVersion, _tmpDeviceModel, _tmpEmail, _tmpInviteCode, _tmpUpdatedDate);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run. The statement is reused by every
                    // re-query.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The shared statement is released only when this callable is finalized, since the
                // flow may run the query any number of times before then.
                _statement.release();
            }
        });
    }

    // Runs the inherited implementation inside a database transaction.
    @Override
    public Object updateLatestUserRegistrationId(final String value, final Continuation<? super Unit> cp) {
        // `withTransaction` runs the lambda inside one transaction. The inherited logic reached
        // through `updateInTransactionSuper` therefore commits or rolls back as a unit, and the
        // Flow sees its changes only after commit.
        return RoomDatabaseKt.withTransaction(database, continuation -> updateInTransactionSuper(value, continuation), cp);
    }

    @Override
    public Object updateRegistrationId(final int id, final String registrationId,
                                       final Continuation<? super Unit> cp) {
        return CoroutinesRoom
                .execute(database, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // Parameters are bound before the transaction begins. A null registration
                        // id binds NULL, which clears the column for that row.
                        final SupportSQLiteStatement stmt = updateRegistrationIdStatement.acquire();
                        if (registrationId == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, registrationId);
                        }
                        // If no row has this id, the update affects zero rows and completes
                        // without error.
                        stmt.bindLong(2, id);
                        database.beginTransaction();
                        try {
                            // The statement is released in the finally block after
                            // `endTransaction`, so it returns to the pool whether or not the
                            // update throws.
                            stmt.executeUpdateDelete();
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            updateRegistrationIdStatement.release(stmt);
                        }
                    }
                }, cp);
    }

    @Override
    public Object insertUser(final User user, final Continuation<? super Unit> cp) {
        return CoroutinesRoom
                .execute(database, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        database.beginTransaction();
                        try {
                            // A failed insert skips `setTransactionSuccessful`, so
                            // `endTransaction` rolls back. A successful one also triggers
                            // re-emission in any active `observeLatestUser` flow.
                            insertionAdapter.insert(user);
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                        }
                    }
                }, cp);
    }
}
