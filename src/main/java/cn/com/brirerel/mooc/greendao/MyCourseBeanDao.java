/*
 * Maps MyCourseBean objects to rows of the course_my table, keyed by a text course id, with an
 * optional update time. Writes bind entity fields to statement positions 1 and 2 through
 * bindValues. Reads rebuild entities from cursor columns offset+0 and offset+1 through readEntity.
 * Entities attached by the DAO receive the owning DaoSession.
 */
package cn.com.brirerel.mooc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.brirerel.mooc.bean.MyCourseBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "course_my".
 */
public class MyCourseBeanDao extends AbstractDao<MyCourseBean, String> {

    public static final String TABLENAME = "course_my";

    /**
     * Kept so attachEntity can hand the owning session to each entity.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity MyCourseBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key. The ordinal order sets the cursor offsets read below and the
         * bind positions, which start at 1.
         */
        public final static Property courseId = new Property(0, String.class, "course_id", true, "COURSE_ID");
        public final static Property updateTime = new Property(1, String.class, "update_time", false, "UPDATE_TIME");
    }


    public MyCourseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"course_my\" (" +
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: course_id
                "\"UPDATE_TIME\" TEXT);"); // 1: update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_my\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, MyCourseBean entity) {
        // Clearing first means a null field stays unbound, so it is written as SQL NULL instead of
        // reusing the previous entity's value on this statement.
        stmt.clearBindings();
 
        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(1, course_id);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(2, update_time);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement type; both overloads must change together when
     * columns change.
     */
    protected final void bindValues(SQLiteStatement stmt, MyCourseBean entity) {
        stmt.clearBindings();
 
        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(1, course_id);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(2, update_time);
        }
    }

    protected final void attachEntity(MyCourseBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, e.g. 0 for a plain query of
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    public MyCourseBean readEntity(Cursor cursor, int offset) {
        MyCourseBean entity = new MyCourseBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // course_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // update_time
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place, so code that already holds it sees the reloaded
     * values.
     */
    public void readEntity(Cursor cursor, MyCourseBean entity, int offset) {
        entity.setCourse_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUpdate_time(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * The key is the entity's own course id, so the SQLite rowId is ignored.
     */
    protected final String updateKeyAfterInsert(MyCourseBean entity, long rowId) {
        return entity.getCourse_id();
    }
    
    public String getKey(MyCourseBean entity) {
        if(entity != null) {
            return entity.getCourse_id();
        } else {
            return null;
        }
    }

    public boolean hasKey(MyCourseBean entity) {
        // An entity without a course id counts as having no key. Unlike getKey, this needs a
        // non-null entity.
        return entity.getCourse_id() != null;
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
