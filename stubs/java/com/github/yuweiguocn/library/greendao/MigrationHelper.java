/*
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper (served only by JitPack): on a schema upgrade it
 * keeps each DAO's rows by renaming the old table, creating the new one and copying the shared columns.
 */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        for (Class<? extends AbstractDao<?, ?>> dao : daoClasses) {
            try {
                String table = (String) dao.getField("TABLENAME").get(null);
                List<String> oldColumns = columns(db, table);
                String temp = table + "_TEMP";
                if (!oldColumns.isEmpty()) {
                    db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
                }
                dao.getMethod("createTable", Database.class, boolean.class).invoke(null, database, true);
                if (oldColumns.isEmpty()) {
                    continue;
                }
                List<String> shared = new ArrayList<>();
                for (String column : columns(db, table)) {
                    if (oldColumns.contains(column)) {
                        shared.add("\"" + column + "\"");
                    }
                }
                String list = android.text.TextUtils.join(",", shared);
                db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
                db.execSQL("DROP TABLE \"" + temp + "\"");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot migrate " + dao.getName(), e);
            }
        }
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
