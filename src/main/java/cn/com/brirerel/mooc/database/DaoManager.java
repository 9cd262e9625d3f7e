/*
 * Lazily opens one database through greenDAO's DevOpenHelper, wraps it in a DaoMaster and derives
 * a single DaoSession, caching both in static fields. getDao is the entry point. On its first call
 * it asks getSession, with the application context, for the master and calls newSession on it.
 * Every later call returns the cached session, whatever name is passed.
 */
package cn.com.brirerel.mooc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.greendao.DaoMaster;
import cn.com.brirerel.mooc.greendao.DaoSession;

/**
 * 用来构建DaoMaster，DaoMaster是GreenDao的守护者。
 * SQLiteOpenHelper的实例化能得到SQLiteDatabase对象，
 * 有了SQLiteDatabase对象就能得到DaoMaster对象，
 * 有了DaoMaster对象就能得到DaoSession对象，
 * 有了DaoSession对象之后就可以获得相应的Dao对象了。
 */

public class DaoManager {


    private static DaoMaster session; // DaoMaster是GreenDao的守护者 简单来讲，DaoMaster是管理数据库中的表的创建和删除，这根SQL中的DROP和Create的功能基本差不多。
    private static DaoSession dao; // DaoSession用于管理所有GreenDao映射对象的实例（Entity类）与数据库底层交互的会话，包括一些基本的sql操作。

    /**
     * 使用DaoMaster 来创建一个session
     */
    private static DaoMaster createSession(Context context, String dbName) {
        // DevOpenHelper from greenDAO drops and recreates all tables when the schema version
        // rises, so stored rows do not survive an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, dbName, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        return new DaoMaster(db);

    }

    /**
     * 返回一个 DaoMaster 的session
     */
    private static DaoMaster getSession(Context context, String dbName) {
        if (dbName == null) {
            return null;
        }
        // Only the first non-null name opens a database; once the master is cached, later names
        // are ignored.
        if (session == null) {
            session = createSession(context, dbName);
        }
        return session;
    }


    /**
     * 返回一个 DaoSession
     *
     * @param dbName database name
     * @return 一个daoSession
     */
    public static DaoSession getDao(String dbName) {

        if (dao == null) {

            // On the first call dbName must be non-null, because getSession then returns null and
            // newSession would be called on that null.
            dao = getSession(HJApplication.getAppContext(), dbName).newSession();

        }
        return dao;

    }


}
