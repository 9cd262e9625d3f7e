/*
 * Holds one process-wide open helper, DaoMaster and DaoSession for the course database, created on
 * the first getInstance call. Building the manager opens the database for writing, which is when
 * the helper creates or migrates tables. It then prepares the single shared session.
 */
package cn.com.brirerel.mooc.greendao;

import android.database.sqlite.SQLiteDatabase;

import cn.com.brirerel.mooc.HJApplication;

/**
 * 注释：数据库管理类
 */

public class DatabaseManager {

    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private static DatabaseManager instance = null;
    private MigrationOpenHelper devOpenHelper;

    private DatabaseManager() {
        devOpenHelper = new MigrationOpenHelper(HJApplication.getAppContext(), HJApplication.courseDbName, null);
        // Opens the database through getWritableDatabase, so the first getInstance call runs any
        // table creation or migration on the calling thread.
        getDaoMaster();
        getDaoSession();
    }

    /**
     * 使用Signleton 两重锁定 获取单一实例
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取可读写的数据库
     */
    private SQLiteDatabase getWritableDatabase() {
        // Rebuilds the helper if clear has set it to null.
        if (devOpenHelper == null) {
            devOpenHelper = new MigrationOpenHelper(HJApplication.getAppContext(), HJApplication.courseDbName, null);
        }
        return devOpenHelper.getWritableDatabase();
    }

    private DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            synchronized (DatabaseManager.class) {
                if (daoMaster == null) {
                    daoMaster = new DaoMaster(getWritableDatabase());
                }
            }
        }
        return daoMaster;
    }

    /**
     * 获取出实例
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (DatabaseManager.class) {
                // Later calls return this same session until clear resets it.
                daoSession = getDaoMaster().newSession();
            }
        }
        return daoSession;
    }

    /**
     * After this call, getInstance builds a new manager and helper. Sessions returned earlier
     * still refer to the old objects, whose database is closed.
     */
    public void clear() {
        if (devOpenHelper != null) {
            devOpenHelper.close();
        }
        devOpenHelper = null;
        daoMaster = null;
        daoSession = null;
        instance = null;
    }
}
