/*
 * Defines the SQLite schema for the app's local course data and creates it when the database file
 * "Resource2.db" is first opened at version 1. onCreate runs createTables, which issues one CREATE
 * TABLE IF NOT EXISTS per table for exams, courses, materials, practices, carousel entries, cloud
 * platforms, papers, progress, study statistics, study records and a Synchronize table built from
 * the static column names. Several tables have a UNIQUE key that includes user_token, so a replace
 * through DatabaseManager overwrites that user's existing row instead of adding another.
 */
package cn.com.brirerel.mooc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ResourceDbHelper extends SQLiteOpenHelper {
	
	public ResourceDbHelper(Context context) {
		// The version passed here is 1; raising it later makes SQLiteOpenHelper call onUpgrade for
		// existing installs instead of onCreate.
		super(context, "Resource2.db", null, 1);
	}
	/**
	 * Column names for the Synchronize table, shared so that callers build ContentValues and
	 * queries with the same keys. CREATE_TABLE_SQL is concatenated from these fields during class
	 * initialization, so they must stay declared above it; if they were moved below, it would be
	 * built while they are still null.
	 */
	public  static String url="url";
	public  static String materialID = "materialID";
	public  static String recordTime = "recordTime";
	public  static String studiedHours = "studiedHours";
	public  static String studyTimeState = "studyTimeState";
	public  static String type = "type";
	public  static String studyProgress = "studyProgress";
	public  static String progressPosition = "progressPosition";
	public  static String progressDuration = "progressDuration";
	public  static String lastUpdateTime = "lastUpdateTime";
	public  static String submit = "submit";
	public  static String token = "token";
	public  static String resvOne = "resv_one";
	public  static String resvTwo = "resv_two";
	public  static String resvThree = "resv_three";
	public  static String resvFour = "resv_four";
	public  static String resvFive = "resv_five";
	public String syncFlag = "false";
	
	/**
	 * Concatenates to a single statement: an autoincrement _id followed by the seventeen columns
	 * above, each as TEXT, for example "url TEXT, materialID TEXT, recordTime TEXT, ...".
	 */
	public static final String CREATE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS  Synchronize(_id INTEGER primary key autoincrement," +
			url + " TEXT, " + materialID + " TEXT, " + recordTime + " TEXT, "
			+ studiedHours + " TEXT, " + studyTimeState + " TEXT, "
			+ type + " TEXT, " + studyProgress + " TEXT, "
			+ progressPosition + " TEXT, " + progressDuration + " TEXT, "
			+ lastUpdateTime + " TEXT, " + submit + " TEXT, " + token
			+ " TEXT, " + resvOne + " TEXT, " + resvTwo + " TEXT, "
			+ resvThree + " TEXT, " + resvFour + " TEXT, " + resvFive
			+ " TEXT )";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not exist yet; IF NOT EXISTS also stops
		// each statement from failing if its table is already there.
		createTables(db);
	}

	private void createTables(SQLiteDatabase db) {

        // UNIQUE (courseID, examineID, user_token) allows one exam row per course, exam and user;
        // a plain insert of a duplicate fails, while replace removes the old row first.
        db.execSQL(" CREATE TABLE IF NOT EXISTS  examine(_id INTEGER primary key autoincrement,courseID TEXT,examineID TEXT ,examineName TEXT,examineStatus INTEGER,examineStartTime INTEGER,examineEndTime INTEGER,examineRemainNum INTEGER,examineScore INTEGER,examineVersion INTEGER,exam_score TEXT,course_teacher TEXT,examineQuestionNumber TEXT,examinePassScore TEXT,examineTotalTime TEXT,examineType TEXT,examCourseName TEXT,exam_one TEXT,exam_two TEXT,exam_three TEXT,exam_four TEXT,exam_five TEXT,exam_six TEXT,exam__seven TEXT,exam_eight TEXT,exam_nine TEXT,exam_ten TEXT,exam_11 TEXT,exam_12 TEXT,exam_13 TEXT,exam_14 TEXT,exam_15 TEXT,user_token TEXT, UNIQUE (courseID,examineID,user_token))");

        // course follows the same three-part pattern with (courseID, cloudplatformID, user_token),
        // and material, practice and paper do the same with their own IDs, so each is kept per
        // user.
        db.execSQL(" CREATE TABLE IF NOT EXISTS  course(_id INTEGER primary key autoincrement,cloudplatformID TEXT, coursePricture TEXT,courseName TEXT,courseID TEXT ,course_teacher TEXT,courseStartTime TEXT,courseEndTime TEXT, courseVersion INTEGER,courseSummary TEXT,courseUrl TEXT,courseMD5CheckCode TEXT,openExamNum TEXT,courseTag  TEXT,course_ifBuy TEXT,course_score TEXT,course_passClassNum TEXT,course_totalClassNum TEXT,teacher_qq TEXT,shareUrl TEXT,ifRequired TEXT, teacher_id TEXT, course_user_num TEXT, course_use_one TEXT,course_use_two TEXT,course_use_three TEXT,course_use_four TEXT,course_use_five TEXT,course_use_six TEXT,course_use_seven TEXT,course_use_eight TEXT,course_use_nine TEXT,course_use_ten TEXT,user_token TEXT,UNIQUE (courseID,cloudplatformID,user_token))");

		db.execSQL(" CREATE TABLE IF NOT EXISTS  material(_id INTEGER primary key autoincrement,courseID TEXT,materialID TEXT ,materialName TEXT,materialType TEXT,materialVersion INTEGER,materialUrl TEXT,materialDownloadUrl TEXT, materialMD5CheckCode TEXT,material_score TEXT,material_leastTime TEXT,material_classNum TEXT,material_size TEXT,material_order TEXT,material_totalTime TEXT,screenshot TEXT,materialUpdateFlag TEXT,material_use_one TEXT,material_use_two TEXT,material_use_three TEXT,material_use_four TEXT,material_use_five TEXT,material_use_six TEXT,material_use_seven TEXT,material_use_eight TEXT,material_use_nine TEXT,material_use_ten TEXT,knowledgePointID TEXT,user_token TEXT,UNIQUE (courseID,materialID,user_token))");

        db.execSQL(" CREATE TABLE IF NOT EXISTS  practice(_id INTEGER primary key autoincrement,courseID TEXT,practiceID TEXT,practiceName TEXT,practiceVersion INTEGER,practiceUrl TEXT,practiceMD5CheckCode TEXT,practiceQuestionNumber TEXT,knowledgePointID TEXT,practiceUpdateFlag TEXT,practice_use_one TEXT,practice_use_two TEXT,practice_use_three TEXT,practice_use_four TEXT,practice_use_five TEXT,practice_use_six TEXT,practice_use_seven TEXT,practice_use_eight TEXT,practice_use_nine TEXT,practice_use_ten TEXT,user_token TEXT,UNIQUE (courseID,practiceID,user_token))");


		// carousel is unique on carousel_url alone and has no user_token, so its rows are shared
		// by every user.
		db.execSQL(" CREATE TABLE IF NOT EXISTS  carousel(_id INTEGER primary key autoincrement,carousel_page_url TEXT,carousel_instruction TEXT,use_one TEXT,use_two TEXT,use_three TEXT,use_four TEXT,use_five TEXT,use_six TEXT,use_seven TEXT,use_eight TEXT,use_nine TEXT,use_ten TEXT,carousel_url TEXT UNIQUE)");


		// cloudplatform rows are unique per couldplatform_id and carry no user_token column.
		db.execSQL(" CREATE TABLE IF NOT EXISTS  cloudplatform(_id INTEGER primary key autoincrement,couldplatform_id TEXT UNIQUE ," +
				"couldplatform_pictureurl TEXT  ,couldplatform_name TEXT  ,cloudPlatformBaseUrl TEXT," +
				"cloudPlatform_isPublic TEXT, cloudPlatform_one TEXT,cloudPlatform_two TEXT,cloudPlatform_three TEXT,cloudPlatform_four TEXT,cloudPlatform_five TEXT,cloudPlatform_six TEXT,cloudPlatform_seven TEXT,cloudPlatform_eight TEXT,cloudPlatform_nine TEXT,couldplatform_summury TEXT  )");

		db.execSQL(" CREATE TABLE IF NOT EXISTS  paper(_id INTEGER primary key autoincrement,courseID TEXT,paperID TEXT ,paperName TEXT,paperTime TEXT,paperNumber TEXT,paperTotalScore TEXT,user_token TEXT,pass_score TEXT,use_one TEXT,use_two TEXT,use_three TEXT,use_four TEXT,use_five TEXT,use_six TEXT,use_seven TEXT,use_eight TEXT,use_nine TEXT,use_ten TEXT,UNIQUE (courseID,paperID,user_token))");
		/**
		 * 进度表
		 */
		db.execSQL(" CREATE TABLE IF NOT EXISTS  progress(_id INTEGER primary key autoincrement,user_token TEXT,progress_type TEXT,progress_position TEXT,url TEXT UNIQUE,name TEXT,progress_duration TEXT,progress_one TEXT,progress_two TEXT,progress_three TEXT,progress_four TEXT,progress_five TEXT,progress_six TEXT,progress_seven TEXT,progress_eight TEXT,progress_nine TEXT,progress_ten TEXT)");
        /**
         * 学习时间
         */
        db.execSQL(" CREATE TABLE IF NOT EXISTS  staticstic(_id INTEGER primary key autoincrement,user_token TEXT,statisticID TEXT, courseID TEXT NOT NULL,materialID TEXT NOT NULL, studyHours INTEGER, studiedHours INTEGER, submit TEXT" +
                "staticstic_one TEXT,staticstic_two TEXT,staticstic_three TEXT,staticstic_four TEXT," +
                "staticstic_five TEXT,staticstic_six TEXT,staticstic_seven TEXT,staticstic_eight TEXT," +
                "staticstic_nine TEXT,staticstic_ten TEXT)");
		// material_id alone is UNIQUE here, so there is one study record per material across all
		// users, and col_time must always be supplied since it is NOT NULL with no default.
		db.execSQL(" CREATE TABLE IF NOT EXISTS  studyrecord(_id INTEGER primary key autoincrement,user_token TEXT,material_id TEXT NOT NULL UNIQUE ,course_id TEXT NOT NULL ,col_time INTEGER NOT NULL," +
				"study_record_one TEXT,study_record_two TEXT,study_record_three TEXT,study_record_four TEXT," +
				"study_record_five TEXT,study_record_six TEXT,study_record_seven TEXT,study_record_eight TEXT," +
				"study_record_nine TEXT,study_record_ten TEXT)");

		// Synchronize has no UNIQUE column other than _id, so each insert adds a new row.
		db.execSQL(CREATE_TABLE_SQL);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
