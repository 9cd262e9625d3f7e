/*
 * Manages the SQLite file that stores question cards for the exam module, creating its tables on
 * first open and migrating older files step by step. The Android SQLiteOpenHelper base class
 * decides which callback runs: onCreate for a new file, and onUpgrade when the stored version is
 * lower than the version the constructor passes. Both callbacks run raw SQL on the database handle
 * they are given, and they share only the static version field and the log tag. The version-4
 * schema has two tables with identical columns, questioncard and papercard, which differ only in
 * their unique keys.
 */
package cn.com.brirerel.mooc.exam.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.brirerel.mooc.util.Logger;

/**
 * @className QuestionCardDbHelper
 * @desc 试题卡的帮助类
 */
public class QuestionCardDbHelper extends SQLiteOpenHelper {

    /**
     * Tag passed to Logger.logError for every migration message in onUpgrade.
     */
    private static final String TAG = "a";

    //数据库版本
    private static int databaseVersion = 4;

    /**
     * The name and version arguments are ignored. The file is always questioncard.db and the
     * version comes from the static databaseVersion field (4), so raising that field is what
     * triggers onUpgrade on existing installs; only the factory is forwarded.
     */
    public QuestionCardDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "questioncard.db", factory, databaseVersion);
    }

    /**
     * Runs once for a new database file. Only the branch matching databaseVersion executes; with
     * the field at 4 that is the last branch, so the lower branches are reached only if the field
     * is lowered.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // At versions 2 and below there is a single questioncard table keyed on five columns, and
        // no papercard table.
        if (databaseVersion <= 2) {
            db.execSQL(" CREATE TABLE IF NOT EXISTS  questioncard(_id INTEGER primary key autoincrement,qID TEXT,typeName TEXT,clazz TEXT,examineName TEXT,courseID TEXT,courseName TEXT,courseExaminePracticeID TEXT,paperID TEXT,practiceName TEXT,knowledgePointID TEXT,state TEXT,point TEXT,question TEXT,answer TEXT,analysis TEXT,course TEXT,difficulty TEXT,category TEXT,answerInt INTEGER,userAnswer INTEGER,isCollect TEXT,collectNumber INTEGER,isRight TEXT,errorNumber INTEGER,lastUpdateTime REAL,deadline REAL, submitStatus TEXT,commentNumber INTEGER,realoption TEXT, userToken TEXT,use_one TEXT,use_two TEXT,use_three TEXT, use_four TEXT, use_five TEXT, use_six TEXT, use_seven TEXT, use_eight TEXT,use_nine TEXT, use_ten TEXT, UNIQUE (qID,courseID,clazz,courseExaminePracticeID,userToken))");
        } else if (databaseVersion == 3) {
            // Version 3 narrows the questioncard key to qID plus userToken, so one user can hold
            // only one row per question.
            db.execSQL(" CREATE TABLE IF NOT EXISTS  questioncard(_id INTEGER primary key autoincrement,qID TEXT ,typeName TEXT,clazz TEXT,examineName TEXT,courseID TEXT,courseName TEXT,courseExaminePracticeID TEXT,paperID TEXT,practiceName TEXT,knowledgePointID TEXT,state TEXT,point TEXT,question TEXT,answer TEXT,analysis TEXT,course TEXT,difficulty TEXT,category TEXT,answerInt INTEGER,userAnswer INTEGER,isCollect TEXT,collectNumber INTEGER,isRight TEXT,errorNumber INTEGER,lastUpdateTime REAL,deadline REAL, submitStatus TEXT,commentNumber INTEGER,realoption TEXT, userToken TEXT,use_one TEXT,use_two TEXT,use_three TEXT, use_four TEXT, use_five TEXT, use_six TEXT, use_seven TEXT, use_eight TEXT,use_nine TEXT, use_ten TEXT ,UNIQUE (qID,userToken))");
            db.execSQL(" CREATE TABLE IF NOT EXISTS  papercard(_id INTEGER primary key autoincrement,qID TEXT,typeName TEXT,clazz TEXT,examineName TEXT,courseID TEXT,courseName TEXT,courseExaminePracticeID TEXT,paperID TEXT,practiceName TEXT,knowledgePointID TEXT,state TEXT,point TEXT,question TEXT,answer TEXT,analysis TEXT,course TEXT,difficulty TEXT,category TEXT,answerInt INTEGER,userAnswer INTEGER,isCollect TEXT,collectNumber INTEGER,isRight TEXT,errorNumber INTEGER,lastUpdateTime REAL,deadline REAL, submitStatus TEXT,commentNumber INTEGER,realoption TEXT, userToken TEXT,use_one TEXT,use_two TEXT,use_three TEXT, use_four TEXT, use_five TEXT, use_six TEXT, use_seven TEXT, use_eight TEXT,use_nine TEXT, use_ten TEXT, UNIQUE (qID,paperID,userToken))");

        } else if (databaseVersion == 4) {
            // The version-4 key is qID, courseExaminePracticeID and userToken. For one user,
            // question q1 may appear once in practice p1 and once in practice p2, but a second
            // insert of (q1, p1, same user) breaks the constraint. papercard instead keys on qID,
            // paperID and userToken, giving one row per question per paper per user.
            db.execSQL(" CREATE TABLE IF NOT EXISTS  questioncard(_id INTEGER primary key autoincrement,qID TEXT ,typeName TEXT,clazz TEXT,examineName TEXT,courseID TEXT,courseName TEXT,courseExaminePracticeID TEXT,paperID TEXT,practiceName TEXT,knowledgePointID TEXT,state TEXT,point TEXT,question TEXT,answer TEXT,analysis TEXT,course TEXT,difficulty TEXT,category TEXT,answerInt INTEGER,userAnswer INTEGER,isCollect TEXT,collectNumber INTEGER,isRight TEXT,errorNumber INTEGER,lastUpdateTime REAL,deadline REAL, submitStatus TEXT,commentNumber INTEGER,realoption TEXT, userToken TEXT,use_one TEXT,use_two TEXT,use_three TEXT, use_four TEXT, use_five TEXT, use_six TEXT, use_seven TEXT, use_eight TEXT,use_nine TEXT, use_ten TEXT ,UNIQUE (qID,courseExaminePracticeID,userToken))");
            db.execSQL(" CREATE TABLE IF NOT EXISTS  papercard(_id INTEGER primary key autoincrement,qID TEXT,typeName TEXT,clazz TEXT,examineName TEXT,courseID TEXT,courseName TEXT,courseExaminePracticeID TEXT,paperID TEXT,practiceName TEXT,knowledgePointID TEXT,state TEXT,point TEXT,question TEXT,answer TEXT,analysis TEXT,course TEXT,difficulty TEXT,category TEXT,answerInt INTEGER,userAnswer INTEGER,isCollect TEXT,collectNumber INTEGER,isRight TEXT,errorNumber INTEGER,lastUpdateTime REAL,deadline REAL, submitStatus TEXT,commentNumber INTEGER,realoption TEXT, userToken TEXT,use_one TEXT,use_two TEXT,use_three TEXT, use_four TEXT, use_five TEXT, use_six TEXT, use_seven TEXT, use_eight TEXT,use_nine TEXT, use_ten TEXT, UNIQUE (qID,paperID,userToken))");
        }
    }

    /**
     * Called when the stored version is below 4. The steps are chained by reassigning oldVersion
     * after each one, so a file at version 1 runs all three blocks in order, a file at 2 runs the
     * last two, and a file at 3 runs only the last. Every path ends with both tables freshly
     * created and empty in the version-4 schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Files older than version 2 drop questioncard outright and rebuild it with the version-2
        // schema, so the next step has a table to rename.
        if (oldVersion < 2) {
            String dropDatabase = "DROP TABLE IF EXISTS questioncard";
            db.execSQL(dropDatabase);
            db.execSQL(" CREATE TABLE IF NOT EXISTS  questioncard(_id INTEGER primary key autoincrement,qID TEXT,typeName TEXT,clazz TEXT,examineName TEXT,courseID TEXT,courseName TEXT,courseExaminePracticeID TEXT,paperID TEXT,practiceName TEXT,knowledgePointID TEXT,state TEXT,point TEXT,question TEXT,answer TEXT,analysis TEXT,course TEXT,difficulty TEXT,category TEXT,answerInt INTEGER,userAnswer INTEGER,isCollect TEXT,collectNumber INTEGER,isRight TEXT,errorNumber INTEGER,lastUpdateTime REAL,deadline REAL, submitStatus TEXT,commentNumber INTEGER,realoption TEXT, userToken TEXT,use_one TEXT,use_two TEXT,use_three TEXT, use_four TEXT, use_five TEXT, use_six TEXT, use_seven TEXT, use_eight TEXT,use_nine TEXT, use_ten TEXT, UNIQUE (qID,courseID,clazz,courseExaminePracticeID,userToken))");
            oldVersion = 2;
        }
        // The version-2 table is renamed rather than dropped before the version-3 table is created
        // under the original name, because CREATE TABLE IF NOT EXISTS would do nothing while a
        // table called questioncard still exists.
        if (oldVersion == 2) {
            Logger.logError(TAG, "走题库数据库更新流程.");
            db.execSQL("ALTER TABLE questioncard RENAME TO questioncard_obsolete");

            Logger.logError(TAG, "创建新数据库DATABASE_CREATE3.");

            // A failure creating the table is logged and the migration continues instead of
            // aborting.
            try {
                db.execSQL(" CREATE TABLE IF NOT EXISTS  questioncard(_id INTEGER primary key autoincrement,qID TEXT ,typeName TEXT,clazz TEXT,examineName TEXT,courseID TEXT,courseName TEXT,courseExaminePracticeID TEXT,paperID TEXT,practiceName TEXT,knowledgePointID TEXT,state TEXT,point TEXT,question TEXT,answer TEXT,analysis TEXT,course TEXT,difficulty TEXT,category TEXT,answerInt INTEGER,userAnswer INTEGER,isCollect TEXT,collectNumber INTEGER,isRight TEXT,errorNumber INTEGER,lastUpdateTime REAL,deadline REAL, submitStatus TEXT,commentNumber INTEGER,realoption TEXT, userToken TEXT,use_one TEXT,use_two TEXT,use_three TEXT, use_four TEXT, use_five TEXT, use_six TEXT, use_seven TEXT, use_eight TEXT,use_nine TEXT, use_ten TEXT ,UNIQUE (qID,userToken))");
            } catch (SQLException e) {
                Logger.logError(TAG, "创建新数据库DATABASE_CREATE3是否有异常 ：" + e.getMessage());
            }

            Logger.logError(TAG, "查询语句：qID,typeName,courseID,clazz,courseExaminePracticeID,paperID,courseName,examineName,practiceName,knowledgePointID,state,point,question,answer,analysis,analysis,course,difficulty,category,answerInt,userAnswer,isCollect,collectNumber,isRight,errorNumber,lastUpdateTime,deadline,submitStatus,commentNumber,realoption,userToken");
            Logger.logError(TAG, "插入语句：" + "INSERT INTO questioncard (qID,typeName,courseID,clazz,courseExaminePracticeID,paperID,courseName,examineName,practiceName,knowledgePointID,state,point,question,answer,analysis,analysis,course,difficulty,category,answerInt,userAnswer,isCollect,collectNumber,isRight,errorNumber,lastUpdateTime,deadline,submitStatus,commentNumber,realoption,userToken) SELECT qID,typeName,courseID,clazz,courseExaminePracticeID,paperID,courseName,examineName,practiceName,knowledgePointID,state,point,question,answer,analysis,analysis,course,difficulty,category,answerInt,userAnswer,isCollect,collectNumber,isRight,errorNumber,lastUpdateTime,deadline,submitStatus,commentNumber,realoption,userToken FROM questioncard_obsolete");
            // SQLite matches table names without regard to case, so this drops the
            // questioncard_obsolete table renamed above.
            String dropObsoleteDatabase = "DROP TABLE IF EXISTS questioncard_Obsolete";
            db.execSQL(dropObsoleteDatabase);

            // papercard first appears at version 3, keyed on qID, paperID and userToken.
            String papercard = " CREATE TABLE IF NOT EXISTS  papercard(_id INTEGER primary key autoincrement,qID TEXT,typeName TEXT,clazz TEXT,examineName TEXT,courseID TEXT,courseName TEXT,courseExaminePracticeID TEXT,paperID TEXT,practiceName TEXT,knowledgePointID TEXT,state TEXT,point TEXT,question TEXT,answer TEXT,analysis TEXT,course TEXT,difficulty TEXT,category TEXT,answerInt INTEGER,userAnswer INTEGER,isCollect TEXT,collectNumber INTEGER,isRight TEXT,errorNumber INTEGER,lastUpdateTime REAL,deadline REAL, submitStatus TEXT,commentNumber INTEGER,realoption TEXT, userToken TEXT,use_one TEXT,use_two TEXT,use_three TEXT, use_four TEXT, use_five TEXT, use_six TEXT, use_seven TEXT, use_eight TEXT,use_nine TEXT, use_ten TEXT, UNIQUE (qID,paperID,userToken))";
            db.execSQL(papercard);

            // Marks this step done so the version-3 block below runs next in the same call.
            oldVersion = 3;
        }
        // Dropping both tables first is needed for the new keys. SQLite's ALTER TABLE cannot
        // change a UNIQUE constraint, and CREATE TABLE IF NOT EXISTS would leave an existing table
        // untouched.
        if (oldVersion == 3) {
            String dropQuestioncard = "DROP TABLE IF EXISTS questioncard";
            db.execSQL(dropQuestioncard);

            String dropPapercard = "DROP TABLE IF EXISTS papercard";
            db.execSQL(dropPapercard);

            // Each create has its own try block, so a failure on questioncard is logged and
            // papercard is still attempted.
            try {
                db.execSQL(" CREATE TABLE IF NOT EXISTS  questioncard(_id INTEGER primary key autoincrement,qID TEXT ,typeName TEXT,clazz TEXT,examineName TEXT,courseID TEXT,courseName TEXT,courseExaminePracticeID TEXT,paperID TEXT,practiceName TEXT,knowledgePointID TEXT,state TEXT,point TEXT,question TEXT,answer TEXT,analysis TEXT,course TEXT,difficulty TEXT,category TEXT,answerInt INTEGER,userAnswer INTEGER,isCollect TEXT,collectNumber INTEGER,isRight TEXT,errorNumber INTEGER,lastUpdateTime REAL,deadline REAL, submitStatus TEXT,commentNumber INTEGER,realoption TEXT, userToken TEXT,use_one TEXT,use_two TEXT,use_three TEXT, use_four TEXT, use_five TEXT, use_six TEXT, use_seven TEXT, use_eight TEXT,use_nine TEXT, use_ten TEXT ,UNIQUE (qID,courseExaminePracticeID,userToken))");
            } catch (SQLException e) {
                Logger.logError(TAG, "创建新数据库DATABASE_CREATE4是否有异常 ：" + e.getMessage());
            }

            try {
                db.execSQL(" CREATE TABLE IF NOT EXISTS  papercard(_id INTEGER primary key autoincrement,qID TEXT,typeName TEXT,clazz TEXT,examineName TEXT,courseID TEXT,courseName TEXT,courseExaminePracticeID TEXT,paperID TEXT,practiceName TEXT,knowledgePointID TEXT,state TEXT,point TEXT,question TEXT,answer TEXT,analysis TEXT,course TEXT,difficulty TEXT,category TEXT,answerInt INTEGER,userAnswer INTEGER,isCollect TEXT,collectNumber INTEGER,isRight TEXT,errorNumber INTEGER,lastUpdateTime REAL,deadline REAL, submitStatus TEXT,commentNumber INTEGER,realoption TEXT, userToken TEXT,use_one TEXT,use_two TEXT,use_three TEXT, use_four TEXT, use_five TEXT, use_six TEXT, use_seven TEXT, use_eight TEXT,use_nine TEXT, use_ten TEXT, UNIQUE (qID,paperID,userToken))");
            } catch (SQLException e) {
                Logger.logError(TAG, "创建新数据库DATABASE_CREATE4_PAPER是否有异常 ：" + e.getMessage());
            }
        }
        // Records newVersion in the database so the next open does not run onUpgrade again.
        db.setVersion(newVersion);
    }
}
