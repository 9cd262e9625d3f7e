/*
 * Defines and creates the password.db schema: one password table with an auto-increment _id, a
 * required sys_id, a telephone and a password.
 */
package cn.com.brirerel.mooc.passwordmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PasswordDbHelper extends SQLiteOpenHelper {

    public static String COLUMN_SYS_ID = "sys_id";
    public static String COLUMN_TELEPHONE = "telephone";
    public static String COLUMN_PASSWORD = "password";
    public static String COLUMN_RESV_ONE = "resv_one";
    public static String COLUMN_RESV_TWO = "resv_two";
    public static String COLUMN_RESV_THREE = "resv_three";
    public static String COLUMN_RESV_FOUR = "resv_four";
    public static String COLUMN_RESV_FIVE = "resv_five";


    /**
     * The UNIQUE pair on sys_id and telephone is what lets replace overwrite an existing entry,
     * and IF NOT EXISTS makes the statement harmless against an existing table.
     */
    private static final String CREATE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS  password(_id INTEGER primary key autoincrement," +
            COLUMN_SYS_ID + " TEXT NOT NULL, " +
            COLUMN_TELEPHONE + " TEXT, " +
            COLUMN_PASSWORD + " TEXT, " +
            "UNIQUE (" + COLUMN_SYS_ID + "," + COLUMN_TELEPHONE + "))";


    public PasswordDbHelper(Context context) {
        super(context, "password.db", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
