/*
 * Stores MemberModel records in the MEMBER_MODEL table through greenDAO, keyed by the dataId
 * string, with eleven TEXT columns that include the name, telephone, department id, two spelling
 * fields, order id, delete flag and type. AbstractDao writes a record through bindValues, reads
 * one back through readKey and readEntity, and identifies its row through getKey and hasKey. These
 * methods share one column order, property ordinal n being statement parameter n+1 and cursor
 * column offset+n. A new column must therefore go in the same position in Properties, createTable,
 * both bindValues overloads and readEntity.
 */
package cn.com.brirerel.mooc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.brirerel.mooc.missionutils.MemberModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "MEMBER_MODEL", keyed by the server's dataId. */
public class MemberModelDao extends AbstractDao<MemberModel, String> {

    public static final String TABLENAME = "MEMBER_MODEL";

    /**
     * Properties of entity MemberModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * updateTime is ordinal 1 here, right after the key; the ordinals, not the field names,
         * decide the parameter and cursor positions.
         */
        public final static Property dataId = new Property(0, String.class, "dataId", true, "DATA_ID");
        public final static Property updateTime = new Property(1, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property busId = new Property(2, String.class, "busId", false, "BUS_ID");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property telephone = new Property(4, String.class, "telephone", false, "TELEPHONE");
        /**
         * departmentId is a plain TEXT column with no foreign key in createTable, so the database
         * does not check it against any other table.
         */
        public final static Property departmentId = new Property(5, String.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property simpleSpell = new Property(6, String.class, "simpleSpell", false, "SIMPLE_SPELL");
        public final static Property fullSpell = new Property(7, String.class, "fullSpell", false, "FULL_SPELL");
        public final static Property orderId = new Property(8, String.class, "orderId", false, "ORDER_ID");
        public final static Property isDelete = new Property(9, String.class, "isDelete", false, "IS_DELETE");
        public final static Property type = new Property(10, String.class, "type", false, "TYPE");
    }


    public MemberModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only DATA_ID is constrained: it must be present and unique, so two members with the same
        // dataId can't both be inserted, while every other column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER_MODEL\" (" +
                "\"DATA_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: dataId
                "\"UPDATE_TIME\" TEXT," + // 1: updateTime
                "\"BUS_ID\" TEXT," + // 2: busId
                "\"NAME\" TEXT," + // 3: name
                "\"TELEPHONE\" TEXT," + // 4: telephone
                "\"DEPARTMENT_ID\" TEXT," + // 5: departmentId
                "\"SIMPLE_SPELL\" TEXT," + // 6: simpleSpell
                "\"FULL_SPELL\" TEXT," + // 7: fullSpell
                "\"ORDER_ID\" TEXT," + // 8: orderId
                "\"IS_DELETE\" TEXT," + // 9: isDelete
                "\"TYPE\" TEXT);"); // 10: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemberModel entity) {
        // Without clearing, a null field on this member would keep the value bound for the last
        // member written through the reused statement rather than becoming NULL.
        stmt.clearBindings();
 
        // A null dataId is left unbound and so becomes NULL, which the NOT NULL key column rejects
        // on insert.
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(1, dataId);
        }
 
        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(2, updateTime);
        }
 
        String busId = entity.busId;
        if (busId != null) {
            stmt.bindString(3, busId);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String telephone = entity.telephone;
        if (telephone != null) {
            stmt.bindString(5, telephone);
        }
 
        String departmentId = entity.departmentId;
        if (departmentId != null) {
            stmt.bindString(6, departmentId);
        }
 
        String simpleSpell = entity.simpleSpell;
        if (simpleSpell != null) {
            stmt.bindString(7, simpleSpell);
        }
 
        String fullSpell = entity.fullSpell;
        if (fullSpell != null) {
            stmt.bindString(8, fullSpell);
        }
 
        String orderId = entity.orderId;
        if (orderId != null) {
            stmt.bindString(9, orderId);
        }
 
        String isDelete = entity.isDelete;
        if (isDelete != null) {
            stmt.bindString(10, isDelete);
        }
 
        // type is parameter 11, the last column; a column added after it would be parameter 12 and
        // cursor offset 11.
        String type = entity.type;
        if (type != null) {
            stmt.bindString(11, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemberModel entity) {
        // Mirror of the DatabaseStatement overload for the platform SQLiteStatement; both must
        // bind identically, because either one can be used to write a row.
        stmt.clearBindings();
 
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(1, dataId);
        }
 
        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(2, updateTime);
        }
 
        String busId = entity.busId;
        if (busId != null) {
            stmt.bindString(3, busId);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String telephone = entity.telephone;
        if (telephone != null) {
            stmt.bindString(5, telephone);
        }
 
        String departmentId = entity.departmentId;
        if (departmentId != null) {
            stmt.bindString(6, departmentId);
        }
 
        String simpleSpell = entity.simpleSpell;
        if (simpleSpell != null) {
            stmt.bindString(7, simpleSpell);
        }
 
        String fullSpell = entity.fullSpell;
        if (fullSpell != null) {
            stmt.bindString(8, fullSpell);
        }
 
        String orderId = entity.orderId;
        if (orderId != null) {
            stmt.bindString(9, orderId);
        }
 
        String isDelete = entity.isDelete;
        if (isDelete != null) {
            stmt.bindString(10, isDelete);
        }
 
        String type = entity.type;
        if (type != null) {
            stmt.bindString(11, type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, the first one at the offset, so the base class can look up a
        // cached entity before reading the rest of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MemberModel readEntity(Cursor cursor, int offset) {
        // Builds through the no-argument constructor and the three-argument readEntity, so new and
        // refreshed instances are filled the same way.
        MemberModel entity = new MemberModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemberModel entity, int offset) {
        // A SQL NULL stays null in each field; with offset 0 the columns are read at indexes 0 to
        // 10, so type comes from index 10.
        entity.dataId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.updateTime = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.busId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.telephone = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.departmentId = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.simpleSpell = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.fullSpell = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.orderId = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.isDelete = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.type = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
     }
    
    @Override
    protected final String updateKeyAfterInsert(MemberModel entity, long rowId) {
        // SQLite's row id is not used because dataId is already the key, so the entity comes back
        // unchanged.
        return entity.dataId;
    }

    @Override    
    public String getKey(MemberModel entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.dataId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemberModel entity) {
        // An entity counts as keyed only when its dataId is set.
        return entity.dataId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The fields are public and writable, so loaded instances can be refilled in place.
        return true;
    }
    
}
