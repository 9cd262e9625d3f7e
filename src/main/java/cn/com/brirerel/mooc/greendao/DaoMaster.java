/*
 * Creates or drops every table in a fixed order, registers the eight generated DAO classes against
 * one database and builds sessions from that registry. OpenHelper runs createAllTables when a new
 * database file is created. DevOpenHelper answers a version change by dropping every table and
 * recreating it, so all stored rows are lost.
 */
package cn.com.brirerel.mooc.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the master and to OpenHelper. A file stored at a lower version makes the helper
     * call onUpgrade, e.g. a file at 1 opened with 2 gives onUpgrade(db, 1, 2).
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE. When ifNotExists is true, a table that already
        // exists is left alone instead of making the statement fail.
        CourseBasicBeanDao.createTable(db, ifNotExists);
        CourseCollectBeanDao.createTable(db, ifNotExists);
        CourseInformationBeanDao.createTable(db, ifNotExists);
        CourseLogBeanDao.createTable(db, ifNotExists);
        HelpBeanDao.createTable(db, ifNotExists);
        MyCourseBeanDao.createTable(db, ifNotExists);
        MemberDepartmentModelDao.createTable(db, ifNotExists);
        MemberModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // When ifExists is true, a table that was never created is skipped rather than raising an
        // SQL error.
        CourseBasicBeanDao.dropTable(db, ifExists);
        CourseCollectBeanDao.dropTable(db, ifExists);
        CourseInformationBeanDao.dropTable(db, ifExists);
        CourseLogBeanDao.dropTable(db, ifExists);
        HelpBeanDao.dropTable(db, ifExists);
        MyCourseBeanDao.dropTable(db, ifExists);
        MemberDepartmentModelDao.dropTable(db, ifExists);
        MemberModelDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration stores a DaoConfig that DaoSession later looks up by class.
        registerDaoClass(CourseBasicBeanDao.class);
        registerDaoClass(CourseCollectBeanDao.class);
        registerDaoClass(CourseInformationBeanDao.class);
        registerDaoClass(CourseLogBeanDao.class);
        registerDaoClass(HelpBeanDao.class);
        registerDaoClass(MyCourseBeanDao.class);
        registerDaoClass(MemberDepartmentModelDao.class);
        registerDaoClass(MemberModelDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same row twice within one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate only runs on a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops before recreating so the new tables match the current createTable statements.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
