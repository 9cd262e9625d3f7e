package cn.com.brirerel.mooc.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds one writable SQLiteDatabase for the whole process, and every SearchHistory call goes
 * through it.
 */
public class SearchDatabase {

    /**
     * 实例
     */
    private static SearchDatabase instance;
    /**
     * sqlite数据库
     */
    private SQLiteDatabase database;
    /**
     * 数据库帮助类(创建表)
     */
    private SearchDbHelper dbHelper;

    /**
     * 构造函数，初始化
     */
    private SearchDatabase(Context context) {
        dbHelper = new SearchDbHelper(context);
        // Opening here runs onCreate on first use, so the table exists before any query or write.
        database = dbHelper.getWritableDatabase();
    }


    /**
     * 单例
     */
    public static SearchDatabase getInstance(Context context) {

        // Later calls return the first instance and ignore their context argument.
        if (instance == null) {
            instance = new SearchDatabase(context);
        }

        return instance;
    }

    /**
     * delete
     *
     * @param table       数据库表
     * @param whereClause where条件
     * @param whereArgs   参数
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }


    /**
     * get cursor
     *
     * @param table         数据库表
     * @param columns       需要读取的字段
     * @param selection     where条件
     * @param selectionArgs 参数
     * @param groupBy       分组
     * @param having        Having块表示过滤条件，一个Group By子句内数据之间的与或关系
     * @param orderBy       排序规则
     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        return database
                .query(table, columns, selection, selectionArgs, groupBy, having,
                        orderBy);
    }


    /**
     * replace
     * 值得注意的是
     * 必须使用UNIQUE语句使协议字段中的联合字段有且只有一对值
     * 否则会出现多行数据，导致每次query数据实际上是第一行旧的数据
     *
     * @param table  数据库表
     * @param values 值
     */
    public long replace(String table, ContentValues values) {
        // Runs INSERT OR REPLACE: a row clashing on UNIQUE(keyword, token) is deleted and a new
        // one inserted with a new _id. Returns -1 on error.
        return database.replace(table, null, values);
    }


}
