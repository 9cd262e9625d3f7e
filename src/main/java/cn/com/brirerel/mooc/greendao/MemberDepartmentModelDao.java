/*
 * Persists MemberDepartmentModel records in the MEMBER_DEPARTMENT_MODEL table through greenDAO,
 * keyed by the dataId string. Each of the ten columns is TEXT and is bound with bindString,
 * including the level, the order id and the delete flag, so SQL comparisons and sorts on them are
 * textual: ordering by ORDER_ID puts "10" before "9". AbstractDao calls bindValues when writing,
 * readEntity and readKey when loading, and getKey and hasKey to find an entity's row. All of these
 * agree on one column order, where property ordinal n is parameter n+1 and cursor column offset+n.
 */
package cn.com.brirerel.mooc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.brirerel.mooc.missionutils.MemberDepartmentModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "MEMBER_DEPARTMENT_MODEL", keyed by the server's dataId. */
public class MemberDepartmentModelDao extends AbstractDao<MemberDepartmentModel, String> {

    public static final String TABLENAME = "MEMBER_DEPARTMENT_MODEL";

    /**
     * Properties of entity MemberDepartmentModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal order must match createTable and the cursor offsets; only dataId carries the
         * primary-key flag, so lookups by key use that column.
         */
        public final static Property dataId = new Property(0, String.class, "dataId", true, "DATA_ID");
        public final static Property busId = new Property(1, String.class, "busId", false, "BUS_ID");
        public final static Property departmentFatherId = new Property(2, String.class, "department_fatherid", false, "DEPARTMENT_FATHERID");
        public final static Property departmentName = new Property(3, String.class, "department_name", false, "DEPARTMENT_NAME");
        public final static Property isEndNode = new Property(4, String.class, "isEndNode", false, "IS_END_NODE");
        public final static Property level = new Property(5, String.class, "level", false, "LEVEL");
        public final static Property orderId = new Property(6, String.class, "orderId", false, "ORDER_ID");
        public final static Property pathId = new Property(7, String.class, "pathId", false, "PATH_ID");
        public final static Property updateTime = new Property(8, String.class, "updateTime", false, "UPDATE_TIME");
        /**
         * isDelete is an ordinary TEXT column, and nothing in this DAO filters rows by it, so
         * queries that should skip deleted records must test it themselves.
         */
        public final static Property isDelete = new Property(9, String.class, "isDelete", false, "IS_DELETE");
    }


    public MemberDepartmentModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATA_ID is the only constrained column: NOT NULL rejects an insert whose dataId was left
        // null, and UNIQUE makes a plain insert of a second record with an existing dataId fail.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER_DEPARTMENT_MODEL\" (" +
                "\"DATA_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: dataId
                "\"BUS_ID\" TEXT," + // 1: busId
                "\"DEPARTMENT_FATHERID\" TEXT," + // 2: department_fatherid
                "\"DEPARTMENT_NAME\" TEXT," + // 3: department_name
                "\"IS_END_NODE\" TEXT," + // 4: isEndNode
                "\"LEVEL\" TEXT," + // 5: level
                "\"ORDER_ID\" TEXT," + // 6: orderId
                "\"PATH_ID\" TEXT," + // 7: pathId
                "\"UPDATE_TIME\" TEXT," + // 8: updateTime
                "\"IS_DELETE\" TEXT);"); // 9: isDelete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER_DEPARTMENT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemberDepartmentModel entity) {
        // Resets bindings so fields that are null on this entity become NULL instead of keeping
        // the values bound for the entity previously written on the reused statement.
        stmt.clearBindings();
 
        // Parameter indexes run from 1 to 10 in createTable's column order; a mismatch would store
        // fields in the wrong columns without any error, since every column is TEXT.
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(1, dataId);
        }
 
        String busId = entity.busId;
        if (busId != null) {
            stmt.bindString(2, busId);
        }
 
        String department_fatherid = entity.department_fatherid;
        if (department_fatherid != null) {
            stmt.bindString(3, department_fatherid);
        }
 
        String department_name = entity.department_name;
        if (department_name != null) {
            stmt.bindString(4, department_name);
        }
 
        String isEndNode = entity.isEndNode;
        if (isEndNode != null) {
            stmt.bindString(5, isEndNode);
        }
 
        String level = entity.level;
        if (level != null) {
            stmt.bindString(6, level);
        }
 
        String orderId = entity.orderId;
        if (orderId != null) {
            stmt.bindString(7, orderId);
        }
 
        String pathId = entity.pathId;
        if (pathId != null) {
            stmt.bindString(8, pathId);
        }
 
        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
 
        String isDelete = entity.isDelete;
        if (isDelete != null) {
            stmt.bindString(10, isDelete);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemberDepartmentModel entity) {
        // Same binding as the DatabaseStatement overload but for the platform SQLiteStatement; the
        // two must change together whenever a column is added.
        stmt.clearBindings();
 
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(1, dataId);
        }
 
        String busId = entity.busId;
        if (busId != null) {
            stmt.bindString(2, busId);
        }
 
        String department_fatherid = entity.department_fatherid;
        if (department_fatherid != null) {
            stmt.bindString(3, department_fatherid);
        }
 
        String department_name = entity.department_name;
        if (department_name != null) {
            stmt.bindString(4, department_name);
        }
 
        String isEndNode = entity.isEndNode;
        if (isEndNode != null) {
            stmt.bindString(5, isEndNode);
        }
 
        String level = entity.level;
        if (level != null) {
            stmt.bindString(6, level);
        }
 
        String orderId = entity.orderId;
        if (orderId != null) {
            stmt.bindString(7, orderId);
        }
 
        String pathId = entity.pathId;
        if (pathId != null) {
            stmt.bindString(8, pathId);
        }
 
        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
 
        String isDelete = entity.isDelete;
        if (isDelete != null) {
            stmt.bindString(10, isDelete);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset, matching property ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MemberDepartmentModel readEntity(Cursor cursor, int offset) {
        // Creates an empty instance and lets the three-argument readEntity fill it, so the reading
        // of columns is written only once.
        MemberDepartmentModel entity = new MemberDepartmentModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemberDepartmentModel entity, int offset) {
        // Each isNull check maps a SQL NULL to a Java null explicitly rather than relying on what
        // getString returns for it.
        entity.dataId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.busId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.department_fatherid = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.department_name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.isEndNode = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.level = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.orderId = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.pathId = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.updateTime = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.isDelete = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
     }
    
    @Override
    protected final String updateKeyAfterInsert(MemberDepartmentModel entity, long rowId) {
        // The key comes from the record itself, not from SQLite, so the row id is ignored and the
        // entity is left unchanged.
        return entity.dataId;
    }

    @Override    
    public String getKey(MemberDepartmentModel entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.dataId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemberDepartmentModel entity) {
        // True once dataId is set; an entity whose dataId is null counts as keyless.
        return entity.dataId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Every mapped field is a public mutable field, so an existing instance can be refilled in
        // place by the three-argument readEntity.
        return true;
    }
    
}
