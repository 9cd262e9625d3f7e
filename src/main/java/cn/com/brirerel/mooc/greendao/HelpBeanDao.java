/*
 * Maps HelpBean question and answer pairs to the HELP_BEAN table through greenDAO, using a Long id
 * that SQLite assigns on insert. AbstractDao calls bindValues to fill insert and update
 * statements, readEntity and readKey to turn cursor rows back into objects, and
 * updateKeyAfterInsert to store the new row id in the entity. Fields are read and written directly
 * rather than through getters, and property ordinal n maps to statement parameter n+1 and cursor
 * column offset+n.
 */
package cn.com.brirerel.mooc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.brirerel.mooc.bean.HelpBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "HELP_BEAN". */
public class HelpBeanDao extends AbstractDao<HelpBean, Long> {

    public static final String TABLENAME = "HELP_BEAN";

    /**
     * Properties of entity HelpBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property question = new Property(1, String.class, "question", false, "QUESTION");
        public final static Property answer = new Property(2, String.class, "answer", false, "ANSWER");
    }


    public HelpBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases SQLite's rowid; AUTOINCREMENT keeps the ids of
        // deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"HELP_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUESTION\" TEXT," + // 1: question
                "\"ANSWER\" TEXT);"); // 2: answer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HELP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HelpBean entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite picks the next id on insert; an id that
        // is already set is stored as given.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question = entity.question;
        if (question != null) {
            stmt.bindString(2, question);
        }
 
        String answer = entity.answer;
        if (answer != null) {
            stmt.bindString(3, answer);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HelpBean entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question = entity.question;
        if (question != null) {
            stmt.bindString(2, question);
        }
 
        String answer = entity.answer;
        if (answer != null) {
            stmt.bindString(3, answer);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HelpBean readEntity(Cursor cursor, int offset) {
        // Fills a fresh instance through the three-argument readEntity, so the column-to-field
        // mapping lives in one method.
        HelpBean entity = new HelpBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HelpBean entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.question = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.answer = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HelpBean entity, long rowId) {
        // The insert's rowId equals _id because of the rowid alias, so writing it back lets the
        // caller see the new key; for example, the first insert into an empty table gets 1.
        entity.id = rowId;
        return rowId;
    }

    @Override    
    public Long getKey(HelpBean entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HelpBean entity) {
        // False for a new entity whose id is still null, which lets greenDAO's save tell a row to
        // insert from one already stored.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
