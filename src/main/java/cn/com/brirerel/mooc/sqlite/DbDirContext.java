/*
 * Wraps a Context so that SQLite databases opened through it live in a chosen directory rather
 * than the app's default database folder. The directory is created on construction, and again on
 * lookup if it is missing.
 */
package cn.com.brirerel.mooc.sqlite;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DbDirContext extends ContextWrapper {

	private String dbDir;

	public DbDirContext(Context base, String dbDir) {
		super(base);
		this.dbDir = dbDir;
		File file = new File(dbDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	@Override
	public File getDatabasePath(String name) {
		File result = new File(dbDir + File.separator + name);
		// Recreates the parent directory when the database file is absent, so SQLite can create
		// the file there on first open.
		if (!result.exists()) {
			File f = new File(dbDir);
			f.mkdirs();
			result = new File(dbDir + File.separator + name);
		}
		return result;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}

}
