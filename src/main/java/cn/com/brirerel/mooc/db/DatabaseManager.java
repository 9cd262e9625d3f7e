/*
 * Shares one writable SQLite connection, opened through ResourceDbHelper, and passes query,
 * replace, update, delete and transaction calls straight to it. Changes made after
 * beginTransaction are committed by endTransaction only if setTransactionSuccessful was called in
 * between.
 */
package cn.com.brirerel.mooc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库管理器
 */
public class DatabaseManager {
	private static volatile DatabaseManager instance;
	private SQLiteDatabase database;
	private ResourceDbHelper helper;
	private DatabaseManager(Context context) {
		helper = new ResourceDbHelper(context); 
		database = helper.getWritableDatabase();
	}

	/**
	 * Double-checked locking on the volatile field builds the instance once, and the constructor's
	 * getWritableDatabase creates the tables on first run.
	 */
	public static DatabaseManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null) {
					instance = new DatabaseManager(context);
				}
			}

		}
		return instance;
	}

	
	
	public int delete(String table, String whereClause, String[] whereArgs) {
		return database.delete(table, whereClause, whereArgs);
	}
	
	public Cursor query(String table, String[] columns, String selection,String[] selectionArgs, 
			String groupBy, String having,String orderBy){
		return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	/**
	 * A row that conflicts with a UNIQUE constraint is deleted and the new one inserted; the
	 * result is the new row ID, or -1 on error.
	 */
	public long replace(String table,ContentValues values){
		return database.replace(table, null, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}

	public void beginTransaction(){
		database.beginTransaction();
	}

	public void setTransactionSuccessful(){
		database.setTransactionSuccessful();
	}
	public void endTransaction(){
		database.endTransaction();
	}

}
