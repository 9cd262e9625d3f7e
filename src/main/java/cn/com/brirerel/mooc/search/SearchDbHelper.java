/*
 * Opens search.db at version 1 and creates its single search table when the file is first made.
 * Rows hold a keyword, a millisecond timestamp string, a token and a type in resv_one;
 * SearchHistory writes nothing to resv_two through resv_five.
 */
package cn.com.brirerel.mooc.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDbHelper extends SQLiteOpenHelper {


    //需要保存到列表的字段
    //关键字
    public static String COLUMN_KEYWORD = "keyword";
    /**
     * 字段名
     * 时间戳
     */
    public static String COLUMN_TIMESTAMP = "timestamp";
    /**
     * token
     */
    public static String COLUMN_TOKEN = "token";

    /**
     * resv_one : 搜索类型(TYPE_COURSE 或 TYPE_TIKU)
     */
    public static String COLUMN_RESV_ONE = "resv_one";

    /**
     * resv_two
     */
    public static String COLUMN_RESV_TWO = "resv_two";

    /**
     * resv_three
     */
    public static String COLUMN_RESV_THREE = "resv_three";

    /**
     * resv_four
     */
    public static String COLUMN_RESV_FOUR = "resv_four";

    /**
     * resv_five
     */
    public static String COLUMN_RESV_FIVE = "resv_five";


    /**
     * 课程检索
     */
    public static String TYPE_COURSE = "SEARCH_TYPE_COURSE";

    /**
     * 题库检索
     */
    public static String TYPE_TIKU = "SEARCH_TYPE_TIKU";


    /**
     * UNIQUE(keyword, token) is what makes SearchDatabase.replace overwrite a row instead of
     * adding one; as resv_one is outside the key, a keyword exists under only one type per token.
     * SQLite keeps the type strings put into the INTEGER resv_one column as text, since they are
     * not numbers, so equality filters on them match.
     */
    private static final String CREATE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS  "
            + "search" + "(_id INTEGER primary key autoincrement,"
            + COLUMN_KEYWORD + " TEXT NOT NULL, "
            + COLUMN_TIMESTAMP + " TEXT, "

            + COLUMN_TOKEN + " TEXT, "

            + COLUMN_RESV_ONE + " INTEGER, "
            + COLUMN_RESV_TWO + " TEXT, "
            + COLUMN_RESV_THREE + " TEXT, "
            + COLUMN_RESV_FOUR + " TEXT, "
            + COLUMN_RESV_FIVE + " TEXT, "

            + "UNIQUE (" + COLUMN_KEYWORD + "," + COLUMN_TOKEN + "))";

    public SearchDbHelper(Context context) {
        super(context, "search.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when search.db does not yet exist; IF NOT EXISTS makes a repeat do nothing.
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * With this empty, raising the version number leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
