/*
 * Defines the tags table schema and opens tag.db at schema version 1 inside a caller-chosen
 * directory, by handing SQLiteOpenHelper a DbDirContext. The column-name fields are shared with
 * TagDao for queries. The table is created only when SQLiteOpenHelper first creates the database
 * file.
 */
package cn.com.brirerel.mooc.sqlite.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.brirerel.mooc.sqlite.DbDirContext;

public class TagDbHelper extends SQLiteOpenHelper {

	public static String tagIdColumn = "tag_id";
	public static String tagNameColumn = "tag_name";
	public static String fatherIdColumn = "father_id";
	public static String hassonsColumn = "hassons";
	public static String levelColumn = "level";
	public static String tokenColumn = "token";


	public static String resvOneColumn = "resv_one";
	public static String resvTwoColumn = "resv_two";
	public static String resvThreeColumn = "resv_three";
	public static String resvFourColumn = "resv_four";
	public static String resvFiveColumn = "resv_five";

	/**
	 * IF NOT EXISTS means the statement does not fail against a database that already has the
	 * table. _id is the SQLite row key, while tag_id is a required text value from the tag itself.
	 */
	private static final String CREATE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS  "
			+ "tags"
			+ "(_id INTEGER primary key autoincrement,"
			+ tagIdColumn + " TEXT NOT NULL, "
			+ tagNameColumn + " TEXT, "
			+ fatherIdColumn + " TEXT, "
			+ hassonsColumn + " TEXT, "
			+ levelColumn + " INTEGER, "
			+ tokenColumn + " TEXT, "
			+ resvOneColumn + " TEXT, "
			+ resvTwoColumn + " TEXT, "
			+ resvThreeColumn + " TEXT, "
			+ resvFourColumn + " TEXT, "
			+ resvFiveColumn + " TEXT )";




	public TagDbHelper(Context context, String dbDir) {
		super(new DbDirContext(context, dbDir), "tag.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void createTable(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}
}
