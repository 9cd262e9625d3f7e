/*
 * Maps CourseLogBean objects to rows of the course_log SQLite table for greenDAO, keyed by the
 * course id string. The base AbstractDao drives the calls: createTable builds the table,
 * bindValues fills an insert or update statement from an entity's three fields, readEntity
 * rebuilds entities from query cursors, and readKey pulls out just the key. All these methods
 * share one column order: property ordinal n is statement parameter n+1 and cursor column
 * offset+n, so reordering a column in one place means reordering it everywhere. The session passed
 * at construction is kept and attached to each entity the base class attaches.
 */
package cn.com.brirerel.mooc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.brirerel.mooc.bean.CourseLogBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "course_log". */
public class CourseLogBeanDao extends AbstractDao<CourseLogBean, String> {

    public static final String TABLENAME = "course_log";

    /**
     * Properties of entity CourseLogBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order of createTable; the true flag marks
         * course_id as the primary key, which is why the DAO's key type is String.
         */
        public final static Property courseId = new Property(0, String.class, "course_id", true, "COURSE_ID");
        public final static Property coursePassClassNum = new Property(1, String.class, "course_passclassnum", false, "COURSE_PASSCLASSNUM");
        public final static Property updateTime = new Property(2, String.class, "update_time", false, "UPDATE_TIME");
    }

    /**
     * Used in the shown code only to hand to entities in attachEntity; the base class also
     * receives it through super.
     */
    private DaoSession daoSession;


    public CourseLogBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is NOT NULL, so inserting an entity whose course id is null fails, since
        // bindValues leaves that parameter unbound and SQLite treats an unbound parameter as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"course_log\" (" +
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: course_id
                "\"COURSE_PASSCLASSNUM\" TEXT," + // 1: course_passclassnum
                "\"UPDATE_TIME\" TEXT);"); // 2: update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_log\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseLogBean entity) {
        // Clears values left from the previous entity on a reused statement; without it a null
        // field here would keep the last row's value instead of becoming NULL.
        stmt.clearBindings();
 
        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(1, course_id);
        }
 
        String course_passclassnum = entity.getCourse_passclassnum();
        if (course_passclassnum != null) {
            stmt.bindString(2, course_passclassnum);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(3, update_time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseLogBean entity) {
        stmt.clearBindings();
 
        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(1, course_id);
        }
 
        String course_passclassnum = entity.getCourse_passclassnum();
        if (course_passclassnum != null) {
            stmt.bindString(2, course_passclassnum);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(3, update_time);
        }
    }

    @Override
    protected final void attachEntity(CourseLogBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CourseLogBean readEntity(Cursor cursor, int offset) {
        // Builds through the three-argument constructor in column order, unlike the readEntity
        // that refills an existing object, which goes through the setters.
        CourseLogBean entity = new CourseLogBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // course_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // course_passclassnum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // update_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CourseLogBean entity, int offset) {
        entity.setCourse_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourse_passclassnum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdate_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CourseLogBean entity, long rowId) {
        // The row id is ignored because the key is the course id string the caller set, so nothing
        // is written back to the entity.
        return entity.getCourse_id();
    }

    @Override    
    public String getKey(CourseLogBean entity) {
        if(entity != null) {
            return entity.getCourse_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseLogBean entity) {
        return entity.getCourse_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
