/*
 * Maps CourseBasicBean objects to rows of the SQLite table course for the greenDAO framework, with
 * the text column COURSE_ID as key. The static createTable and dropTable methods build or remove
 * the twenty-column schema. Each Properties ordinal is both the column's cursor index relative to
 * a row offset and, plus one, its statement parameter index. The AbstractDao base class calls
 * bindValues to fill insert and update statements, the readEntity methods to build or refresh
 * beans from cursor rows, and the key methods to get a bean's COURSE_ID. Beans the base class
 * attaches receive the shared DaoSession through attachEntity.
 */
package cn.com.brirerel.mooc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.brirerel.mooc.bean.CourseBasicBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "course". */
public class CourseBasicBeanDao extends AbstractDao<CourseBasicBean, String> {

    /**
     * Name of the SQLite table this DAO reads and writes; createTable and dropTable also spell
     * this name inline in their SQL.
     */
    public static final String TABLENAME = "course";

    /**
     * Properties of entity CourseBasicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives, in order, the ordinal, the Java type, the property name, whether it
         * is the primary key, and the column name. The ordinal must match the column's position in
         * createTable, the cursor index used by readEntity, and the statement index minus one used
         * by bindValues. Only courseId is marked as key.
         */
        public final static Property courseId = new Property(0, String.class, "course_id", true, "COURSE_ID");
        public final static Property courseName = new Property(1, String.class, "course_name", false, "COURSE_NAME");
        /**
         * The int and double properties map to columns declared NOT NULL in createTable, so they
         * are bound and read without null checks.
         */
        public final static Property courseUserNum = new Property(2, int.class, "course_user_num", false, "COURSE_USER_NUM");
        public final static Property teacherId = new Property(3, String.class, "teacher_id", false, "TEACHER_ID");
        public final static Property courseTeacher = new Property(4, String.class, "course_teacher", false, "COURSE_TEACHER");
        public final static Property coursePicture = new Property(5, String.class, "course_pricture", false, "COURSE_PRICTURE");
        public final static Property courseTotalClassNum = new Property(6, double.class, "course_totalclassnum", false, "COURSE_TOTALCLASSNUM");
        public final static Property enabled = new Property(7, String.class, "enabled", false, "ENABLED");
        public final static Property updateTime = new Property(8, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property businessId = new Property(9, String.class, "business_id", false, "BUSINESS_ID");
        public final static Property isSecret = new Property(10, String.class, "issecret", false, "ISSECRET");
        public final static Property courseStartTime = new Property(11, String.class, "course_start_time", false, "COURSE_START_TIME");
        public final static Property courseEndTime = new Property(12, String.class, "course_end_time", false, "COURSE_END_TIME");
        public final static Property price = new Property(13, double.class, "price", false, "PRICE");
        public final static Property courseScore = new Property(14, int.class, "course_score", false, "COURSE_SCORE");
        public final static Property courseTag = new Property(15, String.class, "course_tag", false, "COURSE_TAG");
        public final static Property courseTypeName = new Property(16, String.class, "course_type_name", false, "COURSE_TYPE_NAME");
        public final static Property labelStr = new Property(17, String.class, "labelstr", false, "LABELSTR");
        public final static Property courseMicro = new Property(18, String.class, "course_micro", false, "COURSE_MICRO");
        /**
         * ord has the last ordinal, 19, so it is read at cursor offset + 19 and bound at statement
         * parameter 20.
         */
        public final static Property ord = new Property(19, int.class, "ord", false, "ORD");
    }

    /**
     * Kept only so attachEntity can hand this same session to each bean it attaches.
     */
    private DaoSession daoSession;


    /**
     * The session is stored here as well as passed to the base class, because attachEntity needs
     * it.
     */
    public CourseBasicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }


    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the ordinals used everywhere else. COURSE_ID is TEXT PRIMARY KEY
        // NOT NULL, and the four numeric columns are NOT NULL to match the Java primitives, which
        // cannot be null. Adding or reordering a column means changing Properties, both bindValues
        // methods and both readEntity methods together.
        db.execSQL("CREATE TABLE " + constraint + "\"course\" (" +
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: course_id
                "\"COURSE_NAME\" TEXT," + // 1: course_name
                "\"COURSE_USER_NUM\" INTEGER NOT NULL ," + // 2: course_user_num
                "\"TEACHER_ID\" TEXT," + // 3: teacher_id
                "\"COURSE_TEACHER\" TEXT," + // 4: course_teacher
                "\"COURSE_PRICTURE\" TEXT," + // 5: course_pricture
                "\"COURSE_TOTALCLASSNUM\" REAL NOT NULL ," + // 6: course_totalclassnum
                "\"ENABLED\" TEXT," + // 7: enabled
                "\"UPDATE_TIME\" TEXT," + // 8: update_time
                "\"BUSINESS_ID\" TEXT," + // 9: business_id
                "\"ISSECRET\" TEXT," + // 10: issecret
                "\"COURSE_START_TIME\" TEXT," + // 11: course_start_time
                "\"COURSE_END_TIME\" TEXT," + // 12: course_end_time
                "\"PRICE\" REAL NOT NULL ," + // 13: price
                "\"COURSE_SCORE\" INTEGER NOT NULL ," + // 14: course_score
                "\"COURSE_TAG\" TEXT," + // 15: course_tag
                "\"COURSE_TYPE_NAME\" TEXT," + // 16: course_type_name
                "\"LABELSTR\" TEXT," + // 17: labelstr
                "\"COURSE_MICRO\" TEXT," + // 18: course_micro
                "\"ORD\" INTEGER NOT NULL);"); // 19: ord
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL fail; with it,
        // SQLite skips the drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course\"";
        db.execSQL(sql);
    }

    /**
     * Fills the twenty parameters of an insert or update statement from the bean; parameter n
     * holds the column with ordinal n minus 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseBasicBean entity) {
        // The statement is reused, and a null string below is simply not bound. Clearing first
        // therefore makes it SQL NULL instead of leaving the previous bean's value in place.
        stmt.clearBindings();
 
        // A null course_id leaves parameter 1 NULL, and the NOT NULL primary key column rejects
        // that, so a bean must carry an id before it is inserted.
        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(1, course_id);
        }
 
        String course_name = entity.getCourse_name();
        if (course_name != null) {
            stmt.bindString(2, course_name);
        }
        // Primitive getters cannot return null, so numeric columns are always bound; int values go
        // through bindLong, which widens them with no loss.
        stmt.bindLong(3, entity.getCourse_user_num());
 
        String teacher_id = entity.getTeacher_id();
        if (teacher_id != null) {
            stmt.bindString(4, teacher_id);
        }
 
        String course_teacher = entity.getCourse_teacher();
        if (course_teacher != null) {
            stmt.bindString(5, course_teacher);
        }
 
        String course_pricture = entity.getCourse_pricture();
        if (course_pricture != null) {
            stmt.bindString(6, course_pricture);
        }
        stmt.bindDouble(7, entity.getCourse_totalclassnum());
 
        String enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindString(8, enabled);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(9, update_time);
        }
 
        String business_id = entity.getBusiness_id();
        if (business_id != null) {
            stmt.bindString(10, business_id);
        }
 
        String issecret = entity.getIssecret();
        if (issecret != null) {
            stmt.bindString(11, issecret);
        }
 
        String course_start_time = entity.getCourse_start_time();
        if (course_start_time != null) {
            stmt.bindString(12, course_start_time);
        }
 
        String course_end_time = entity.getCourse_end_time();
        if (course_end_time != null) {
            stmt.bindString(13, course_end_time);
        }
        // price and course_score have ordinals 13 and 14, so they are bound at parameters 14 and
        // 15.
        stmt.bindDouble(14, entity.getPrice());
        stmt.bindLong(15, entity.getCourse_score());
 
        String course_tag = entity.getCourse_tag();
        if (course_tag != null) {
            stmt.bindString(16, course_tag);
        }
 
        String course_type_name = entity.getCourse_type_name();
        if (course_type_name != null) {
            stmt.bindString(17, course_type_name);
        }
 
        String labelstr = entity.getLabelstr();
        if (labelstr != null) {
            stmt.bindString(18, labelstr);
        }
 
        String course_micro = entity.getCourse_micro();
        if (course_micro != null) {
            stmt.bindString(19, course_micro);
        }
        stmt.bindLong(20, entity.getOrd());
    }

    /**
     * Same mapping as the DatabaseStatement variant above, for a plain Android SQLiteStatement;
     * keep both identical when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseBasicBean entity) {
        stmt.clearBindings();
 
        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(1, course_id);
        }
 
        String course_name = entity.getCourse_name();
        if (course_name != null) {
            stmt.bindString(2, course_name);
        }
        stmt.bindLong(3, entity.getCourse_user_num());
 
        String teacher_id = entity.getTeacher_id();
        if (teacher_id != null) {
            stmt.bindString(4, teacher_id);
        }
 
        String course_teacher = entity.getCourse_teacher();
        if (course_teacher != null) {
            stmt.bindString(5, course_teacher);
        }
 
        String course_pricture = entity.getCourse_pricture();
        if (course_pricture != null) {
            stmt.bindString(6, course_pricture);
        }
        stmt.bindDouble(7, entity.getCourse_totalclassnum());
 
        String enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindString(8, enabled);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(9, update_time);
        }
 
        String business_id = entity.getBusiness_id();
        if (business_id != null) {
            stmt.bindString(10, business_id);
        }
 
        String issecret = entity.getIssecret();
        if (issecret != null) {
            stmt.bindString(11, issecret);
        }
 
        String course_start_time = entity.getCourse_start_time();
        if (course_start_time != null) {
            stmt.bindString(12, course_start_time);
        }
 
        String course_end_time = entity.getCourse_end_time();
        if (course_end_time != null) {
            stmt.bindString(13, course_end_time);
        }
        stmt.bindDouble(14, entity.getPrice());
        stmt.bindLong(15, entity.getCourse_score());
 
        String course_tag = entity.getCourse_tag();
        if (course_tag != null) {
            stmt.bindString(16, course_tag);
        }
 
        String course_type_name = entity.getCourse_type_name();
        if (course_type_name != null) {
            stmt.bindString(17, course_type_name);
        }
 
        String labelstr = entity.getLabelstr();
        if (labelstr != null) {
            stmt.bindString(18, labelstr);
        }
 
        String course_micro = entity.getCourse_micro();
        if (course_micro != null) {
            stmt.bindString(19, course_micro);
        }
        stmt.bindLong(20, entity.getOrd());
    }

    /**
     * After the base class registers the bean, the bean receives this DAO's session.
     */
    @Override
    protected final void attachEntity(CourseBasicBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key at the row offset and returns null when that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new bean through its twenty-argument constructor from columns offset + 0 to offset
     * + 19. The offset allows reading a row whose columns for this table do not start at column 0;
     * for example, with offset 5, price comes from column 18.
     */
    @Override
    public CourseBasicBean readEntity(Cursor cursor, int offset) {
        CourseBasicBean entity = new CourseBasicBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // course_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // course_name
            cursor.getInt(offset + 2), // course_user_num
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // teacher_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // course_teacher
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // course_pricture
            cursor.getDouble(offset + 6), // course_totalclassnum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // enabled
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // update_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // business_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // issecret
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // course_start_time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // course_end_time
            cursor.getDouble(offset + 13), // price
            cursor.getInt(offset + 14), // course_score
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // course_tag
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // course_type_name
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // labelstr
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // course_micro
            cursor.getInt(offset + 19) // ord
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing bean from the row, using the same offsets as the
     * constructor path, so a bean can be refreshed in place instead of replaced.
     */
    @Override
    public void readEntity(Cursor cursor, CourseBasicBean entity, int offset) {
        entity.setCourse_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourse_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Numeric columns are read without an isNull check because the schema declares them NOT
        // NULL.
        entity.setCourse_user_num(cursor.getInt(offset + 2));
        entity.setTeacher_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCourse_teacher(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCourse_pricture(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCourse_totalclassnum(cursor.getDouble(offset + 6));
        entity.setEnabled(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdate_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBusiness_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIssecret(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourse_start_time(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCourse_end_time(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPrice(cursor.getDouble(offset + 13));
        entity.setCourse_score(cursor.getInt(offset + 14));
        entity.setCourse_tag(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCourse_type_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLabelstr(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCourse_micro(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOrd(cursor.getInt(offset + 19));
     }
    
    /**
     * The key is the bean's own course_id string, so the SQLite rowId from the insert is ignored
     * and nothing is assigned back to the bean.
     */
    @Override
    protected final String updateKeyAfterInsert(CourseBasicBean entity, long rowId) {
        return entity.getCourse_id();
    }

    /**
     * Returns null for a null bean instead of throwing.
     */
    @Override    
    public String getKey(CourseBasicBean entity) {
        if(entity != null) {
            return entity.getCourse_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the bean, so the bean must not be null; a bean with a null
     * course_id counts as having no key.
     */
    @Override
    public boolean hasKey(CourseBasicBean entity) {
        return entity.getCourse_id() != null;
    }

    /**
     * Always true for this entity; the base class checks it when deciding whether to update beans
     * after inserts.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
