/*
 * Creates the local tag.db SQLite file with one "tag" table and exposes its column names as static
 * fields for TagDao. SQLiteOpenHelper calls onCreate, which runs createTableSql, only when the
 * database file does not yet exist.
 */
package cn.com.brirerel.mooc.tag;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TagDbHelper extends SQLiteOpenHelper {

	// 表列名常量
	/**
	 * 标签id
	 */
	public static String tagIdColumn = "tag_id";
	/**
	 * 标签名称
	 */
	public static String tagNameColumn = "tag_name";
	/**
	 * 父级标签id
	 */
	public static String fatherIdColumn = "father_id";
	/**
	 * 是否有子标签
	 */
	public static String hassonsColumn = "hassons";
	/**
	 * 级别
	 */
	public static String levelColumn = "level";
	/**
	 * token
	 */
	public static String tokenColumn = "token";

	/**
	 * 保留字段one
	 */
	public static String resvOneColumn = "resv_one";
	/**
	 * 保留字段two
	 */
	public static String resvTwoColumn = "resv_two";
	/**
	 * 保留字段three
	 */
	public static String resvThreeColumn = "resv_three";

	/**
	 * 保留字段four
	 */
	public static String resvFourColumn = "resv_four";

	/**
	 * 保留字段five
	 */
	public static String resvFiveColumn = "resv_five";

	/**
	 * _id is the autoincrement primary key and tag_id is the only NOT NULL column. level is
	 * INTEGER and every other column is nullable TEXT.
	 */
	private static final String createTableSql = 
			" CREATE TABLE IF NOT EXISTS "
			+ " tag(_id INTEGER primary key autoincrement,"
			+ tagIdColumn	+ " TEXT NOT NULL, "
			+ tagNameColumn + " TEXT, "
			+ fatherIdColumn + " TEXT, "
			+ hassonsColumn + " TEXT, "
			+ levelColumn + " INTEGER, "
			+ tokenColumn + " TEXT, "
			+ resvOneColumn	+ " TEXT, "
			+ resvTwoColumn	+ " TEXT, "
			+ resvThreeColumn	+ " TEXT, "
			+ resvFourColumn + " TEXT, "
			+ resvFiveColumn + " TEXT "
			+ ")";

	public TagDbHelper(Context context) {
		// Version 1 is what the helper compares against the stored version. Editing createTableSql
		// alone does not change the table on devices that already have tag.db, because onCreate
		// does not run again there.
		super(context, "tag.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 创建表结构
	 * 
	 * @param db
	 */
	private void createTable(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}
}
