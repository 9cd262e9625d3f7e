/*
 * Opens the course database like DaoMaster.OpenHelper, but on an upgrade it logs both versions and
 * passes five DAO classes to the library MigrationHelper instead of dropping tables.
 */
package cn.com.brirerel.mooc.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.brirerel.mooc.util.Logger;

/**
 * 注释：数据库更新版本时使用的类
 */

public class MigrationOpenHelper extends DaoMaster.OpenHelper {

    public MigrationOpenHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.logError("示例应用_", "oldVersion : " + oldVersion);
        Logger.logError("示例应用_", "newVersion: " + newVersion);
        // Only a higher newVersion starts migration; otherwise the method only logs.
        if (oldVersion < newVersion) {
            com.github.yuweiguocn.library.greendao.MigrationHelper.migrate(database, CourseBasicBeanDao.class,
                    CourseCollectBeanDao.class, CourseInformationBeanDao.class,
                    CourseLogBeanDao.class, MyCourseBeanDao.class);
        }
    }
}
