package cn.com.brirerel.mooc.tag;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps one writable tag.db connection that is shared by the whole process through getInstance.
 */
public class TagDatabase {

	private TagDbHelper helper;

	// 数据库对象
	private SQLiteDatabase database;

	private static TagDatabase instance;

	/**
	 *	私有化建构器
	 * @param context
	 */
	private TagDatabase(Context context) {
		helper = new TagDbHelper(context);
		// Opens the database, or creates it on first use, during construction, so the first
		// getInstance call does disk I/O.
		database = helper.getWritableDatabase();
	}

	/**
	 *	静态方法引导单例方法调用
	 * @param context
	 * @return
	 */
	public static TagDatabase getInstance(Context context) {
		if (null == instance) {
			if (null == instance) {
				// Only the first caller's context reaches the helper. Later calls return the same
				// instance and ignore their context.
				instance = new TagDatabase(context);
			}
		}
		return instance;
	}

	/**
	 *	删除数据
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 */
	public void delete(String table, String whereClause, String[] whereArgs) {
		database.delete(table, whereClause, whereArgs);
	}

	/**
	 *	数据库查询方法
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy) {
		return database.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	/**
	 *	数据替换
	 * @param table
	 * @param values
	 */
	public void replace(String table, ContentValues values) {
		// Inserts the row. If a constraint conflicts, the conflicting row is deleted first.
		database.replace(table, null, values);
	}

	/**
	 *	开始事务
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}

	/**
	 *	标记事务成功
	 */
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	/**
	 *	数据库事务结束
	 */
	public void endTransaction() {
		// Rolls back unless setTransactionSuccessful was called after beginTransaction.
		database.endTransaction();
	}

}
