/*
 * Passes queries, inserts and updates straight to the wrapped SQLiteDatabase.
 */
package cn.zensaro.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The SDK's database inside one transaction. */
public class Database {

    private final SQLiteDatabase db;

    public Database(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public long insert(String table, ContentValues values, int conflictAlgorithm) {
        // Returns the new row id, or -1 on failure; conflictAlgorithm takes one of
        // SQLiteDatabase's CONFLICT_ values.
        return db.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        // Returns how many rows changed.
        return db.update(table, values, where, args);
    }
}
