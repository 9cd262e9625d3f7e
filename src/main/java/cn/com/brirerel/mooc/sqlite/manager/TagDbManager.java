/*
 * Keeps one open, writable tag database for the current user as a process-wide singleton.
 * getInstance compares the requested user id with the last one, ignoring case. On a change it
 * releases the old helper and database, then builds a new manager whose files live in the
 * databases directory with the user id appended. query forwards straight to the open database.
 */
package cn.com.brirerel.mooc.sqlite.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.brirerel.mooc.sqlite.DbBase;
import cn.com.brirerel.mooc.sqlite.helper.TagDbHelper;

public class TagDbManager extends DbBase {
	private static TagDbManager instance = null;
	/**
	 * The last user id served, compared case-insensitively; it holds "default" until the first
	 * call.
	 */
	private static String userId = "default";

	private TagDbHelper helper;
	private SQLiteDatabase database;

	Context context2;

	private TagDbManager(Context context, String userId) {
		super(context);
		release();
		context2 = context;
		// The user id is appended directly to the directory string, and the helper below uses the
		// same path.
		prepareDirectory(getDatabaseDir() + userId);
		helper = new TagDbHelper(context, getDatabaseDir() + userId);
		openDatabase();
	}

	/**
	 * 单例模式
	 */
	public static synchronized TagDbManager getInstance(Context context,
														String userId) {
		if (!TagDbManager.userId.equalsIgnoreCase(userId)) {
			if (instance != null) {
				instance.release();
			}
			instance = null;
			TagDbManager.userId = userId;
		}
		if (instance == null) {
			instance = new TagDbManager(context, userId);
		}
		return instance;
	}

	/**
	 * 打开数据库
	 */
	private void openDatabase() {
		database = helper.getWritableDatabase();
	}

	private void closeDatabase() {
		if (null != database && database.isOpen()) {
			database.close();
			database = null;
		}
	}

	private void closeHelper() {
		if (null != helper) {
			helper.close();
			helper = null;
		}

	}

	/**
	 * 资源释放
	 */
	public void release() {
		closeDatabase();
		closeHelper();
		instance = null;
	}



	public Cursor query(String table, String[] columns,
						String selection, String[] selectionArgs, String groupBy,
						String having, String orderBy) {
		return database.query(table, columns, selection, selectionArgs, groupBy, having,
				orderBy);
	}

}
