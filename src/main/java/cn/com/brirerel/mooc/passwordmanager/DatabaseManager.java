/*
 * Process-wide holder of one writable SQLite database from PasswordDbHelper, exposing only query
 * and replace.
 */
package cn.com.brirerel.mooc.passwordmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

    private PasswordDbHelper dbHelper;
    private SQLiteDatabase database;

    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        dbHelper = new PasswordDbHelper(context);
        // Opened once here and kept open for the life of the instance.
        database = dbHelper.getWritableDatabase();
    }


    /**
     * Created lazily on the first call; the context from that call builds the helper, and contexts
     * passed later are ignored.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;

    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupby, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupby, having, orderBy);
    }

    /**
     * SQLite REPLACE deletes any row that breaks a unique constraint, then inserts the new one. It
     * returns the new row ID, or -1 on error.
     */
    public long replace(String table, ContentValues values) {
        return database.replace(table, null, values);
    }

}
