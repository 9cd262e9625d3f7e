/*
 * Maps CourseInformationBean objects to the SQLite table course_details, which holds
 * COURSE_SUMMARY and SHAREURL text for each COURSE_ID key. createTable and dropTable manage the
 * three-column schema. The greenDAO base class uses bindValues for insert and update statements
 * and the readEntity methods to turn cursor rows into new or refreshed beans. Each Properties
 * ordinal serves as the cursor index and, plus one, as the statement parameter index. Unlike the
 * other two DAOs shown, it keeps no DaoSession and does not override attachEntity, so beans
 * receive no session from it.
 */
package cn.com.brirerel.mooc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.brirerel.mooc.bean.CourseInformationBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "course_details". */
public class CourseInformationBeanDao extends AbstractDao<CourseInformationBean, String> {

    public static final String TABLENAME = "course_details";

    /**
     * Properties of entity CourseInformationBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property courseId = new Property(0, String.class, "course_id", true, "COURSE_ID");
        public final static Property courseSummary = new Property(1, String.class, "course_summary", false, "COURSE_SUMMARY");
        public final static Property shareUrl = new Property(2, String.class, "shareurl", false, "SHAREURL");
    }


    /**
     * The session goes only to the base class; nothing here stores it.
     */
    public CourseInformationBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three columns are TEXT and only COURSE_ID is NOT NULL, so summary and share url may
        // be absent.
        db.execSQL("CREATE TABLE " + constraint + "\"course_details\" (" +
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: course_id
                "\"COURSE_SUMMARY\" TEXT," + // 1: course_summary
                "\"SHAREURL\" TEXT);"); // 2: shareurl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_details\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseInformationBean entity) {
        // Clearing the reused statement first makes any null field below end up as SQL NULL rather
        // than the previous bean's value; parameters 1 to 3 follow ordinals 0 to 2.
        stmt.clearBindings();
 
        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(1, course_id);
        }
 
        String course_summary = entity.getCourse_summary();
        if (course_summary != null) {
            stmt.bindString(2, course_summary);
        }
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(3, shareurl);
        }
    }

    /**
     * Same binding for plain Android SQLiteStatement objects; keep it in step with the variant
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseInformationBean entity) {
        stmt.clearBindings();
 
        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(1, course_id);
        }
 
        String course_summary = entity.getCourse_summary();
        if (course_summary != null) {
            stmt.bindString(2, course_summary);
        }
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(3, shareurl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Reads columns offset + 0 to offset + 2 into the three-argument constructor, mapping NULL
     * columns to null strings.
     */
    @Override
    public CourseInformationBean readEntity(Cursor cursor, int offset) {
        CourseInformationBean entity = new CourseInformationBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // course_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // course_summary
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // shareurl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CourseInformationBean entity, int offset) {
        entity.setCourse_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourse_summary(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShareurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Returns the bean's own string key; the rowId is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(CourseInformationBean entity, long rowId) {
        return entity.getCourse_id();
    }

    @Override    
    public String getKey(CourseInformationBean entity) {
        if(entity != null) {
            return entity.getCourse_id();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the bean, so a null bean throws a NullPointerException here even though getKey
     * accepts one.
     */
    @Override
    public boolean hasKey(CourseInformationBean entity) {
        return entity.getCourse_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
