/*
 * Creates the SQLite database that stores download records in a single downloadinfo table and
 * opens it on request. DownloadInfoDao builds one of these per instance and asks it for a writable
 * database on each of its calls.
 */
package cn.com.brirerel.mooc.download.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类描述：本地下载数据管理类
 */

public class DownloadDbHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase.CursorFactory cursorFactory;

    public DownloadDbHelper(Context context) {
        // Fixes the database name and schema version 1. The cursorFactory field is never assigned
        // in this class, so it stays null and the default cursor factory is used.
        this(context, "filedownloaddatabase", cursorFactory, 1);
    }

    public DownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is VARCHAR, so numeric values such as sizes, speed and status are
        // stored as text under SQLite's text affinity and read back with getLong. Columns resv1 to
        // resv5 exist but are not written by DownloadInfoDao.saveDownloadInfo.
        String downLoadInfo = "CREATE TABLE IF NOT EXISTS downloadinfo (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,"
                + " platformID VARCHAR, userPhone VARCHAR, taskID VARCHAR, url VARCHAR, filePath VARCHAR, fileName VARCHAR, fileSize VARCHAR,"
                + " downLoadSize VARCHAR, materialID VARCHAR, "
                + "courseID VARCHAR, questionID VARCHAR, downloadStatus VARCHAR, downloadSpeed VARCHAR, mediaType VARCHAR, resv1 VARCHAR, "
                + "resv2 VARCHAR, resv3 VARCHAR, resv4 VARCHAR, resv5 VARCHAR)";
        db.execSQL(downLoadInfo);
    }

    /**
     * Left empty, so raising the version in the short constructor would not change an existing
     * table. onCreate runs only for a new database file.
     */
    @Override
    // 数据库更新
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
