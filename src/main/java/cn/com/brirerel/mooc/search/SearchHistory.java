/*
 * Keeps a per-user history of course and tiku search keywords in the search table. Each method
 * uses the application context, the token from AppUtils.getToken and a type constant, fetches the
 * SearchDatabase singleton into a static field on first use, and limits its SQL to rows with that
 * token and resv_one type. Adding writes through replace with the current time, reading returns
 * the 15 newest rows, clearing deletes all rows for the token and type, and deleting removes one
 * keyword. The Context arguments are not read, and the course and tiku halves differ only in the
 * type constant.
 */
package cn.com.brirerel.mooc.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.sqlite.beans.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录（课程与题库）
 */
public class SearchHistory {


    /**
     * Filled by whichever method runs first; each method checks it for null before use.
     */
    private static SearchDatabase database;

    /**
     * 获取一页搜索记录
     */
    public static List<SearchBean> getCourseSearches(Context context) {
        Context appContext = HJApplication.getAppContext();
        String token = AppUtils.getToken(appContext);
        String type = SearchDbHelper.TYPE_COURSE;
        List<SearchBean> searchBeans = new ArrayList<>();
        if (database == null) {
            database = SearchDatabase.getInstance(appContext);
        }
        // Token and type are bound as arguments, so rows of other tokens or of the tiku type are
        // left out.
        String selection = SearchDbHelper.COLUMN_TOKEN + " = ? and "
                + SearchDbHelper.COLUMN_RESV_ONE + " =? ";

        String[] selectionArgs = new String[]{token, type};

        // LIMIT rides on the orderBy string because SearchDatabase.query takes no limit, so it
        // lands after ORDER BY in the SQL. Timestamps are millisecond strings compared as text,
        // which follows time order while all have the same digit count.
        String orderBy = SearchDbHelper.COLUMN_TIMESTAMP + " DESC  "
                + "LIMIT " + 15;

        // Null columns selects every column, including _id.
        Cursor cursor = database.query("search",
                null, selection,
                selectionArgs, null, null, orderBy);

        // An empty result skips the loop and returns an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SearchBean searchBean = new SearchBean();
                searchBean._id = cursor.getInt(cursor
                        .getColumnIndex("_id"));
                searchBean.keyword = cursor.getString(cursor
                        .getColumnIndex(SearchDbHelper.COLUMN_KEYWORD));
                searchBean.timestamp = cursor.getString(cursor
                        .getColumnIndex(SearchDbHelper.COLUMN_TIMESTAMP));
                searchBean.token = cursor.getString(cursor
                        .getColumnIndex(SearchDbHelper.COLUMN_TOKEN));
                // type comes back from resv_one as the stored constant string.
                searchBean.type = cursor.getString(cursor
                        .getColumnIndex(SearchDbHelper.COLUMN_RESV_ONE));
                searchBeans.add(searchBean);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return searchBeans;
    }


    /**
     * 清除搜索记录
     */
    public static void clearCourseSearches(Context context) {
        // Failures are printed and swallowed, so callers cannot tell whether rows went.
        try {
            Context appContext = HJApplication.getAppContext();
            if (database == null) {
                database = SearchDatabase.getInstance(appContext);
            }
            String token = AppUtils.getToken(appContext);

            String type = SearchDbHelper.TYPE_COURSE;
            String where = SearchDbHelper.COLUMN_TOKEN + " = ? "
                    + " and " + SearchDbHelper.COLUMN_RESV_ONE
                    + " = ? ";
            String[] whereArgs = {token, type};
            // The count of removed rows is only logged.
            int count = database.delete("search", where,
                    whereArgs);

            Logger.logError("示例学习中心_数据库__", "deleteSearchs : " + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除某条搜索记录
     */
    public static void deleteCourseSearch(Context context, String keyword) {
        Context appContext = HJApplication.getAppContext();
        String token = AppUtils.getToken(appContext);
        String type = SearchDbHelper.TYPE_COURSE;
        if (database == null) {
            database = SearchDatabase.getInstance(appContext);
        }
        // Exact keyword match, within the current token and the course type.
        String where = SearchDbHelper.COLUMN_KEYWORD + "= ? AND "
                + SearchDbHelper.COLUMN_TOKEN + " = ? "
                + "AND " + SearchDbHelper.COLUMN_RESV_ONE + " = ? ";
        String[] whereArgs = {keyword, token, type};
        int count = database.delete("search", where, whereArgs);
        Logger.logError("示例学习中心_搜索__", "::::::deleteSearch : " + count);
    }


    /**
     * 添加搜索记录
     */
    public static void addCourseSearch(Context context, String keyword) {
        // Null or empty keywords are not recorded.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Context appContext = HJApplication.getAppContext();
        String token = AppUtils.getToken(appContext);
        String type = SearchDbHelper.TYPE_COURSE;

        if (database == null) {
            database = SearchDatabase.getInstance(appContext);
        }

        ContentValues contentValues = new ContentValues();

        // A repeated keyword gets a fresh timestamp, moving it to the top of getCourseSearches.
        String timestamp = String.valueOf(System.currentTimeMillis());
        contentValues.put(SearchDbHelper.COLUMN_KEYWORD, keyword);
        contentValues.put(SearchDbHelper.COLUMN_TIMESTAMP, timestamp);
        contentValues.put(SearchDbHelper.COLUMN_TOKEN, token);
        contentValues.put(SearchDbHelper.COLUMN_RESV_ONE, type);

        try {
            // On a keyword and token already stored, replace deletes the old row and inserts a new
            // one with a new _id; errors are printed and ignored.
            database.replace("search", contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //------------------------------------题库--------------------------------------------------
    //================================题库==================================

    /**
     * 获取一页搜索记录
     */
    public static List<SearchBean> getTikuSearches(Context context) {
        // Same query as getCourseSearches with TYPE_TIKU, capped at 15 rows, newest first.
        Context appContext = HJApplication.getAppContext();
        String token = AppUtils.getToken(appContext);
        String type = SearchDbHelper.TYPE_TIKU;
        List<SearchBean> searchBeans = new ArrayList<>();
        if (database == null) {
            database = SearchDatabase.getInstance(appContext);
        }
        String selection = SearchDbHelper.COLUMN_TOKEN + " = ? and "
                + SearchDbHelper.COLUMN_RESV_ONE + " =? ";

        String[] selectionArgs = new String[]{token, type};

        String orderBy = SearchDbHelper.COLUMN_TIMESTAMP + " DESC  "
                + "LIMIT " + 15;

        Cursor cursor = database.query("search",
                null, selection,
                selectionArgs, null, null, orderBy);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                SearchBean searchBean = new SearchBean();
                searchBean._id = cursor.getInt(cursor
                        .getColumnIndex("_id"));
                searchBean.keyword = cursor.getString(cursor
                        .getColumnIndex(SearchDbHelper.COLUMN_KEYWORD));
                searchBean.timestamp = cursor.getString(cursor
                        .getColumnIndex(SearchDbHelper.COLUMN_TIMESTAMP));
                searchBean.token = cursor.getString(cursor
                        .getColumnIndex(SearchDbHelper.COLUMN_TOKEN));
                searchBean.type = cursor.getString(cursor
                        .getColumnIndex(SearchDbHelper.COLUMN_RESV_ONE));
                searchBeans.add(searchBean);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return searchBeans;
    }


    /**
     * 清除搜索记录
     */
    public static void clearTikuSearches(Context context) {
        // Same as clearCourseSearches, scoped to TYPE_TIKU.
        try {
            Context appContext = HJApplication.getAppContext();
            if (database == null) {
                database = SearchDatabase.getInstance(appContext);
            }
            String token = AppUtils.getToken(appContext);

            String type = SearchDbHelper.TYPE_TIKU;
            String where = SearchDbHelper.COLUMN_TOKEN + " = ? "
                    + " and " + SearchDbHelper.COLUMN_RESV_ONE
                    + " = ? ";
            String[] whereArgs = {token, type};
            int count = database.delete("search", where,
                    whereArgs);

            Logger.logError("示例学习中心_数据库__", "deleteSearchs : " + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除某条搜索记录
     */
    public static void deleteTikuSearch(Context context, String keyword) {
        Context appContext = HJApplication.getAppContext();
        String token = AppUtils.getToken(appContext);
        String type = SearchDbHelper.TYPE_TIKU;
        if (database == null) {
            database = SearchDatabase.getInstance(appContext);
        }
        // Keyword, token and TYPE_TIKU must all match.
        String where = SearchDbHelper.COLUMN_KEYWORD + "= ? AND "
                + SearchDbHelper.COLUMN_TOKEN + " = ? "
                + "AND " + SearchDbHelper.COLUMN_RESV_ONE + " = ? ";
        String[] whereArgs = {keyword, token, type};
        int count = database.delete("search", where, whereArgs);
        Logger.logError("示例学习中心_搜索__", "::::::deleteSearch : " + count);
    }


    /**
     * 添加搜索记录
     */
    public static void addTikuSearch(Context context, String keyword) {
        // Null or empty keywords are not recorded.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Context appContext = HJApplication.getAppContext();
        String token = AppUtils.getToken(appContext);
        String type = SearchDbHelper.TYPE_TIKU;

        if (database == null) {
            database = SearchDatabase.getInstance(appContext);
        }

        ContentValues contentValues = new ContentValues();

        String timestamp = String.valueOf(System.currentTimeMillis());
        contentValues.put(SearchDbHelper.COLUMN_KEYWORD, keyword);
        contentValues.put(SearchDbHelper.COLUMN_TIMESTAMP, timestamp);
        contentValues.put(SearchDbHelper.COLUMN_TOKEN, token);
        contentValues.put(SearchDbHelper.COLUMN_RESV_ONE, type);

        try {
            // Because the unique key leaves out resv_one, adding a keyword this token already
            // saved as a course search replaces that row, so it moves to tiku.
            database.replace("search", contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
