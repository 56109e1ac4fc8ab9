/*
 * Hands out one SQLite database per signed-in user and wraps its query, update, insert, delete and
 * raw statements. Each wrapper catches SQLException and IllegalStateException, logs the error and
 * returns null, false or -1 in place of throwing. The async forms run the same calls through
 * Task.callInBackground. runInTransaction gives a caller's Transaction a Database that is bound to
 * an open transaction.
 */
package cn.zensaro.biz.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Callable;

import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.DeviceConfig;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.task.Task;
import cn.zensaro.storage.db.Database;
import cn.jpush.im.android.api.exceptions.JMessageException;

/**
 * The signed-in user's SQLite database. A statement that fails is logged and answers null, false or -1.
 */
public final class DbHelper {

    private static final String TAG = "DbHelper";
    /**
     * The database of the user in dbUid; open() replaces it when the signed-in uid changes.
     */
    private static SQLiteDatabase db;
    /**
     * -1 means no database has been opened yet.
     */
    private static long dbUid = -1;

    public interface Transaction {
        Object execInTransaction(Database database) throws JMessageException;
    }

    private DbHelper() {
    }

    /**
     * Synchronized so two threads can't both reopen the file at once.
     */
    static synchronized SQLiteDatabase open() {
        long uid = ClientInfo.getUid();
        // If the signed-in user changed, the previous user's database is closed before the new one
        // is opened, so only one is held at a time.
        if (db == null || dbUid != uid) {
            if (db != null) {
                db.close();
            }
            // One file per uid, for example uid 42 opens "im_42.db"; mode 0 is
            // Context.MODE_PRIVATE.
            db = DeviceConfig.context.openOrCreateDatabase("im_" + uid + ".db", 0, null);
            dbUid = uid;
        }
        return db;
    }

    /**
     * Callers must check for null, which means the query failed, not that no rows matched.
     */
    public static Cursor query(String table, String[] columns, String selection, String[] args, String orderBy, String limit) {
        try {
            return open().query(table, columns, selection, args, null, null, orderBy, limit);
        } catch (SQLException | IllegalStateException e) {
            Logger.warn(TAG, "query failed: " + e.getMessage());
            return null;
        }
    }

    public static Cursor rawQuery(String sql, String[] args) {
        try {
            return open().rawQuery(sql, args);
        } catch (SQLException | IllegalStateException e) {
            Logger.warn(TAG, "query failed: " + e.getMessage());
            return null;
        }
    }

    public static Task<Cursor> rawQueryAsync(final String sql, final String[] args) {
        return Task.callInBackground(new Callable<Cursor>() {
            @Override
            public Cursor call() {
                return rawQuery(sql, args);
            }
        });
    }

    public static boolean update(String table, ContentValues values, String where, String[] args) {
        try {
            // True only when at least one row changed, so an update that matches no rows also
            // answers false.
            return open().update(table, values, where, args) > 0;
        } catch (SQLException | IllegalStateException e) {
            Logger.warn(TAG, "update failed: " + e.getMessage());
            return false;
        }
    }

    public static Task<Boolean> updateAsync(final String table, final ContentValues values, final String where, final String[] args) {
        return Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return update(table, values, where, args);
            }
        });
    }

    /**
     * Returns the new row id, or -1 on failure; conflictAlgorithm is one of the
     * SQLiteDatabase.CONFLICT_ constants.
     */
    public static long insert(String table, ContentValues values, int conflictAlgorithm) {
        try {
            return open().insertWithOnConflict(table, null, values, conflictAlgorithm);
        } catch (SQLException | IllegalStateException e) {
            Logger.warn(TAG, "insert failed: " + e.getMessage());
            return -1;
        }
    }

    public static Task<Long> insertAsync(final String table, final ContentValues values) {
        return Task.callInBackground(new Callable<Long>() {
            @Override
            public Long call() {
                // CONFLICT_NONE, so a constraint clash fails the insert, which then answers -1.
                return insert(table, values, SQLiteDatabase.CONFLICT_NONE);
            }
        });
    }

    public static boolean delete(String table, String where, String[] args) {
        try {
            // False both when no row matched and when the delete failed.
            return open().delete(table, where, args) > 0;
        } catch (SQLException | IllegalStateException e) {
            Logger.warn(TAG, "delete failed: " + e.getMessage());
            return false;
        }
    }

    public static void execSql(String sql) {
        try {
            open().execSQL(sql);
        } catch (SQLException | IllegalStateException e) {
            Logger.warn(TAG, "statement failed: " + e.getMessage());
        }
    }

    /**
     * Unlike the other wrappers, this one does not catch anything: an exception from the
     * transaction leaves call() after endTransaction has run.
     */
    public static Task<Void> runInTransaction(final Transaction transaction) {
        return Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SQLiteDatabase database = open();
                database.beginTransaction();
                try {
                    transaction.execInTransaction(new Database(database));
                    // Only reached when execInTransaction returns normally; without it,
                    // endTransaction rolls back everything the transaction wrote.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }
}
