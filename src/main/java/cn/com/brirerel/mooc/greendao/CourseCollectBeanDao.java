/*
 * Maps CourseCollectBean objects to the two-column SQLite table course_collection: one row per
 * COURSE_ID, with an optional UPDATE_TIME text. The greenDAO base class calls bindValues to fill
 * insert and update statements and the readEntity methods to build or refresh beans from cursor
 * rows. Each Properties ordinal serves as the cursor index and, plus one, as the statement
 * parameter index. COURSE_ID is the key, and attachEntity hands the shared DaoSession to each bean
 * the base class attaches.
 */
package cn.com.brirerel.mooc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.brirerel.mooc.bean.CourseCollectBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "course_collection". */
public class CourseCollectBeanDao extends AbstractDao<CourseCollectBean, String> {

    public static final String TABLENAME = "course_collection";

    /**
     * Properties of entity CourseCollectBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property courseId = new Property(0, String.class, "course_id", true, "COURSE_ID");
        public final static Property updateTime = new Property(1, String.class, "update_time", false, "UPDATE_TIME");
    }

    /**
     * Kept so attachEntity can pass the session on to each bean.
     */
    private DaoSession daoSession;


    public CourseCollectBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because COURSE_ID is the primary key, a course id can appear only once. A second plain
        // insert with the same id fails unless the caller uses a replace-style insert.
        db.execSQL("CREATE TABLE " + constraint + "\"course_collection\" (" +
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: course_id
                "\"UPDATE_TIME\" TEXT);"); // 1: update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_collection\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseCollectBean entity) {
        // Both parameters are optional strings; clearing first makes a null one end up as SQL NULL
        // instead of keeping the previous bean's value.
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
     * Identical mapping for plain Android SQLiteStatement objects; keep it in step with the
     * variant above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseCollectBean entity) {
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

    @Override
    protected final void attachEntity(CourseCollectBean entity) {
        super.attachEntity(entity);
        // Runs after the base class attach, so the bean ends up holding this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Reads course_id from offset + 0 and update_time from offset + 1, giving null wherever the
     * column is NULL.
     */
    @Override
    public CourseCollectBean readEntity(Cursor cursor, int offset) {
        CourseCollectBean entity = new CourseCollectBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // course_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // update_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CourseCollectBean entity, int offset) {
        entity.setCourse_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUpdate_time(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * The string course_id is the key, so the insert rowId goes unused.
     */
    @Override
    protected final String updateKeyAfterInsert(CourseCollectBean entity, long rowId) {
        return entity.getCourse_id();
    }

    @Override    
    public String getKey(CourseCollectBean entity) {
        if(entity != null) {
            return entity.getCourse_id();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null bean, unlike getKey.
     */
    @Override
    public boolean hasKey(CourseCollectBean entity) {
        return entity.getCourse_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
