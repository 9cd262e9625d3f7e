/*
 * Stores question cards for the signed-in user in a local SQLite database and reads them back.
 * Practice cards live in the questioncard table and exam cards in the papercard table. One shared
 * instance opens a writable connection once, and every method uses it. Inserts turn each
 * ChoiceQuestion into a row through the fill methods, reads turn rows back into QuestionCardBean
 * objects through readCard, and updates change answer, collect and correctness flags by user token
 * and question ID. Most write paths go through runInTransaction so that a batch of row changes
 * commits together.
 */
package cn.com.brirerel.mooc.exam.cards;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.exam.db.QuestionCardDbHelper;
import cn.com.brirerel.mooc.exam.model.ChoiceQuestion;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 题卡处理类。
 */
public class QuestionCardDao {
    private static final String TAG = "";

    private final HashMap<String, SQLiteStatement> statementCache = new HashMap<>();
    /**
     * Application context taken in the constructor, so the instance is not tied to any activity;
     * used for user token and cache lookups.
     */
    private Context context;
    /**
     * Writable connection opened once in the constructor and shared by every query, insert, update
     * and delete; it is closed only in finalize.
     */
    private SQLiteDatabase database;
    private QuestionCardDbHelper dbHelper;

    /**
     * The single shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static QuestionCardDao instance;

    /**
     * Private so that getInstance is the only way to get a DAO. The helper is built with version
     * 1, and getWritableDatabase lets it create or upgrade the schema before any query runs.
     */
    private QuestionCardDao() {
        context = HJApplication.getAppContext();
        dbHelper = new QuestionCardDbHelper(context, null, null, 1);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Runs the block inside one transaction so that all of its row changes commit or roll back
     * together. If beginTransaction throws, the block still runs without a transaction and each
     * statement commits on its own. If the block throws, setTransactionSuccessful is skipped,
     * endTransaction rolls back, and the exception reaches the caller.
     */
    protected void runInTransaction(Runnable runnable) {
        boolean inTransaction = false;
        try {
            database.beginTransaction();
            // Set only after beginTransaction returns, so endTransaction is called only for a
            // transaction that was really begun.
            inTransaction = true;
        } catch (Throwable e) {
            // Ignored
        }
        try {
            runnable.run();
            if (inTransaction) {
                // Without this mark, endTransaction would roll back every change made in the
                // block.
                database.setTransactionSuccessful();
            }
        } finally {
            // In finally, so the transaction is ended even when the block throws; otherwise the
            // connection would stay inside an open transaction.
            if (inTransaction) {
                database.endTransaction();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the shared connection when this object is collected; a close failure is only
        // printed.
        super.finalize();
        try {
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The username argument does not select anything, so all users share one instance and their
     * rows are kept apart by the userToken column. The outer null check avoids locking once the
     * instance exists, and the inner check under the class lock ensures that two racing threads
     * build only one DAO.
     */
    public static QuestionCardDao getInstance(String username) {
        if (instance == null) {
            synchronized (QuestionCardDao.class) {
                if (null == instance) {
                    instance = new QuestionCardDao();
                }
            }
        }
        return instance;
    }

    /**
     * Adds exam cards for one paper and skips those already stored. It loads every papercard row
     * into memory first. Then, for each question, it looks for a card with the same user token,
     * question ID, exam ID and paper ID, ignoring case, and inserts only questions with no such
     * match. Example: with questions A and B where A is already stored for this user, exam and
     * paper, only B is inserted. A null exam throws before the database is touched.
     */
    public void insertExamineCards(final CourseBean course, final
    ExamineBean examine, final String paperId, final String appVersion, final ArrayList<ChoiceQuestion> questions) throws Exception {
        final String userToken = AppUtils.getUserToken
                (context);

        if (examine == null) {
            throw new Exception("");
        }
        final List<QuestionCardBean> cards = new ArrayList<QuestionCardBean>();
        String columns[] = { "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };

        // The full table is read before the transaction starts, and matching is done in Java
        // rather than in a WHERE clause.
        Cursor cursor = database.query("papercard", null, null, null, null, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            QuestionCardBean card = new QuestionCardBean();
            readCard(cursor, card);
            cards.add(card);
        }
        cursor.close();
        runInTransaction(new Runnable() {

            @Override
            public void run() {
                for (ChoiceQuestion question : questions) {
                    boolean isExist = false;
                    for (QuestionCardBean card : cards) {
                        // Stored cards with an empty question ID never count as a match, so they
                        // cannot block an insert.
                        if (!TextUtils.isEmpty(card.qID)) {
                            // All four keys must match. The same question under a different paper
                            // or exam, or stored for another user token, is inserted again.
                            if (userToken.equalsIgnoreCase(card.userToken) && card.qID.equalsIgnoreCase(question.getId()) && (examine !=
                                    null && examine.examineID.equalsIgnoreCase(card.courseExaminePracticeID)) && paperId.equalsIgnoreCase
                                    (card
                                    .paperID)) {
                                isExist = true;
                                break;
                            }
                        }
                    }


                    // Any exception from building or inserting a single card, such as a
                    // non-numeric examineTotalTime, is caught here. That card is skipped and the
                    // loop continues. Because the exception is caught, the transaction still
                    // commits the cards that were inserted.
                    if (!isExist) {
                        try {
                            insertExamineCard(course, examine, question, paperId, appVersion);
                        } catch (Exception e) {
                            // 参数非法，不插入，不管这条题卡
                            Logger.logError(QuestionCardDao.TAG, "插入记录时给的参数非法.");
                        }
                    }
                }
            }
        });

    }


    /**
     * Writes a practice card for every question, with no duplicate check in Java. Each row goes
     * through replace in insertPracticeCard, so whether an existing row is overwritten depends on
     * the unique constraints of the questioncard table. A null practice throws before anything is
     * written, and a failure on one question is logged while the rest continue in the same
     * transaction.
     */
    public void insertPracticeCards(final CourseBean course, final
    PracticeBean practice,
                                    final ArrayList<ChoiceQuestion> questions) throws Exception {
        AppUtils.getUserToken(context);

        if (practice == null) {
            throw new Exception("");
        }

        final List<QuestionCardBean> cards = new ArrayList<QuestionCardBean>();
        String columns[] = { "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };

        Cursor cursor = database.query("questioncard", null, null, null, null, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            QuestionCardBean card = new QuestionCardBean();
            readCard(cursor, card);
            cards.add(card);
        }
        cursor.close();
        runInTransaction(new Runnable() {

            @Override
            public void run() {

                // Each question is handled on its own, so one bad question does not stop the
                // others from being stored.
                for (ChoiceQuestion question : questions) {
                    try {
                        insertPracticeCard(course, practice, question);
                    } catch (Exception e) {
                        // 参数非法，不插入，不管这条题卡
                        Logger.logError(QuestionCardDao.TAG, "插入记录时给的参数非法.");
                    }


                }
            }
        });


    }

    /**
     * Builds one exam row and adds it with insert, not replace. A conflict or other SQLite error
     * makes insert return -1, which is only logged with the question text and not thrown, so the
     * caller sees success.
     */
    private void insertExamineCard(CourseBean course, ExamineBean examine, ChoiceQuestion question, String paperId, String appVersion) throws
            Exception {
        if (examine == null) {
            throw new Exception("");
        }
        ContentValues cv = new ContentValues();

        fillExamineValues(course, examine, question, paperId, appVersion, cv);

        // insert returns the new row ID, or -1 when the row could not be written.
        long returnedId = database.insert("papercard", null, cv);

        if (returnedId < 0) {
            // error occured.
            Logger.logError(QuestionCardDao.TAG, "" + question.toString());
        } else {
            Logger.logError(QuestionCardDao.TAG, "插入记录成功.");
        }

    }

    /**
     * Builds one practice row and writes it with replace: a row that clashes on a unique
     * constraint is deleted and the new one inserted. A -1 result is logged, not thrown.
     */
    private void insertPracticeCard(CourseBean course, PracticeBean practice, ChoiceQuestion question) throws Exception {
        if (practice == null) {
            throw new Exception("");
        }
        ContentValues cv = new ContentValues();

        fillPracticeValues(course, practice, question, cv);
        long returnedId = database.replace("questioncard", null, cv);

        if (returnedId < 0) {
            // error occured.
            Logger.logError(QuestionCardDao.TAG, "" + question.toString());
        } else {
            Logger.logError(QuestionCardDao.TAG, "插入记录成功.");
        }
    }

    /**
     * Maps a question and its course and practice into questioncard columns. A missing course
     * gives empty strings for the course ID and name, whereas fillExamineValues stores null. The
     * clazz, practice ID and practice name columns are set only when a practice is given. New rows
     * start with state "0", isCollect "0", isRight "0", zero counters and submitStatus "1", so
     * getUnsubmittedPracticeCards does not return them until an update sets submitStatus to "0".
     */
    private void fillPracticeValues(CourseBean course, PracticeBean practice, ChoiceQuestion question, ContentValues cv) {
        String userToken = AppUtils.getUserToken(context);

        cv.put("", question.getId());
        cv.put("typeName", question.getTypeName());
        cv.put("courseID", course == null ? "" : course
                .courseID);
        cv.put("courseName", course == null ? "" : course.courseName);
        if (practice != null) {
            cv.put("clazz", "practice");
            cv.put("courseExaminePracticeID", practice.practiceID);
            cv.put("practiceName", practice == null ?
                    null : practice
                    .practiceName);
        }
        cv.put("knowledgePointID", question.getKnowledgePointId());
        // Flags are stored as strings such as "0", while the matching bean counters for numbers
        // are read back as ints in readCard.
        cv.put("state", "0");


        String clazzStr = question.getTypeName().trim();
        if (clazzStr.startsWith("1")) {

        } else if (clazzStr.startsWith("3")) {


        } else if (clazzStr.startsWith("2")) {


        } else {

        }


        cv.put("point", question.getPoint());
        cv.put("question", question.getQuestion());
        cv.put("answer", question.getAnswer());
        cv.put("analysis", question.getAnalysis());
        cv.put("course", question.getCourse());
        cv.put("difficulty", question.getDifficulty());
        cv.put("category", question.getCategory());
        cv.put("answerInt", question.getAnswerInt());
        cv.put("userAnswer", question.getUserAnswer());
        cv.put("isCollect", "0");
        cv.put("collectNumber", "0");
        cv.put("isRight", "0");
        cv.put("errorNumber", "0");
        // Stored here as a long, while the update methods write the time as a decimal string.
        cv.put("lastUpdateTime", System.currentTimeMillis());
        // A fresh card counts as already submitted, so it is not uploaded again until the user
        // changes it locally.
        cv.put("submitStatus", "1");
        cv.put("commentNumber", "0");
        cv.put("realoption", question.realOption);
        // The token is read from AppUtils at fill time, so the row belongs to whoever is signed in
        // when the insert runs.
        cv.put("userToken", userToken);
    }

    /**
     * Maps a question, course and exam into papercard columns. It adds the paper ID and an
     * absolute deadline that fields in practice rows do not have. The deadline is the exam start
     * time plus the exam duration in milliseconds, and deleteExpiredExamineCards later removes
     * rows once that moment has passed.
     */
    private void fillExamineValues(CourseBean course, ExamineBean examine, ChoiceQuestion question, String
            paperId, String appVersion, ContentValues cv) {
        String userToken = AppUtils.getUserToken(context);
        cv.put("", question.getId());
        cv.put("typeName", question.getTypeName());
        cv.put("courseID", course == null ? null : course
                .courseID);
        cv.put("courseName", course == null ? null : course.courseName);
        if (examine != null) {
            cv.put("clazz", "examine");
            cv.put("courseExaminePracticeID", examine.examineID);
            cv.put("examineName", examine == null ?
                    null : examine
                    .examineName);

        }
        cv.put("paperID", paperId);
        cv.put("knowledgePointID", question.getKnowledgePointId());
        cv.put("state", "0");


        String clazzStr = question.getTypeName().trim();
        if (clazzStr.startsWith("1")) {

        } else if (clazzStr.startsWith("3")) {


        } else if (clazzStr.startsWith("2")) {


        } else {

        }


        cv.put("point", question.getPoint());
        cv.put("question", question.getQuestion());
        cv.put("answer", question.getAnswer());
        cv.put("analysis", question.getAnalysis());
        cv.put("course", question.getCourse());
        cv.put("difficulty", question.getDifficulty());
        cv.put("category", question.getCategory());
        cv.put("answerInt", question.getAnswerInt());
        cv.put("userAnswer", question.getUserAnswer());
        cv.put("isCollect", "0");
        cv.put("collectNumber", "0");
        cv.put("isRight", "0");
        cv.put("errorNumber", "0");
        cv.put("lastUpdateTime", System.currentTimeMillis());
        // 默认考试时长两小时，单位毫秒
        long deadLine = 60 * 60 * 2 * 1000;
        if (examine != null && !TextUtils.isEmpty(examine.examineTotalTime)) {


            // examineTotalTime is taken as seconds, for example "5400" gives 5,400,000 ms. A
            // non-numeric value throws NumberFormatException, which the loop in insertExamineCards
            // catches, so that card is skipped.
            deadLine = Long.parseLong(examine.examineTotalTime) * 1000;
        }
        

        // Used only when the cache holds no start time for this exam.
        long startTime = TimeUtils.parseDateTime("");
        if (examine != null) {
            // The key joins the prefix, the app version and the exam ID with no separator, so a
            // start time cached under one app version is not found under another.
            String paperStartTimeFlagKey = "paper_start_time_" +
                    appVersion +
                    examine.examineID;
            // The cached start time is a date-time string, which TimeUtils converts to
            // milliseconds below.
            String paperStartTime = CacheManager.get(context).getString(paperStartTimeFlagKey);
            if (!TextUtils.isEmpty(paperStartTime)) {
                // 如果有开始时间
                startTime = TimeUtils.parseDateTime(paperStartTime);
            }
        }
        Logger.logError(TAG, "deadline : " + (startTime + deadLine) + " " +
                "currentline : " + System.currentTimeMillis());
        // Absolute epoch milliseconds: with a start at time T and the default duration, the stored
        // deadline is T + 7,200,000.
        cv.put("deadline", deadLine + startTime);
        cv.put("submitStatus", "1");
        cv.put("commentNumber", "0");
        cv.put("realoption", question.realOption);
        cv.put("userToken", userToken);
    }

    /**
     * Copies the cursor's current row into the bean by column name. Both tables are read through
     * this method, so each one must have every column named here. getColumnIndex returns -1 for a
     * column missing from the result, and reading index -1 fails. Every caller passes a null
     * projection so that all columns come back.
     */
    private void readCard(Cursor cursor, QuestionCardBean card) {
        card.qID = cursor.getString(cursor.getColumnIndex(""));
        card.typeName = cursor.getString(cursor.getColumnIndex("typeName"));

        card.courseExaminePracticeID = cursor.getString(cursor.getColumnIndex
                ("courseExaminePracticeID"));
        card.paperID = cursor.getString(cursor.getColumnIndex
                ("paperID"));
        card.examineName = cursor.getString(cursor.getColumnIndex("examineName"));
        card.courseID = cursor.getString(cursor.getColumnIndex("courseID"));
        card.courseName = cursor.getString(cursor.getColumnIndex("courseName"));
        card.clazz = cursor.getString(cursor.getColumnIndex("clazz"));
        card.practiceName = cursor.getString(cursor.getColumnIndex("practiceName"));
        card.knowledgePointID = cursor.getString(cursor.getColumnIndex("knowledgePointID"));
        card.state = cursor.getString(cursor.getColumnIndex("state"));
        card.point = cursor.getString(cursor.getColumnIndex("point"));
        card.question = cursor.getString(cursor.getColumnIndex("question"));
        card.answer = cursor.getString(cursor.getColumnIndex("answer"));
        card.analysis = cursor.getString(cursor.getColumnIndex("analysis"));
        card.course = cursor.getString(cursor.getColumnIndex("course"));
        card.difficulty = cursor.getString(cursor.getColumnIndex("difficulty"));
        card.category = cursor.getString(cursor.getColumnIndex("category"));
        // answerInt, userAnswer and the counters are read as numbers, while isRight, isCollect,
        // state and submitStatus stay strings and are compared as text elsewhere.
        card.answerInt = cursor.getInt(cursor.getColumnIndex("answerInt"));
        // 用户答案
        card.userAnswer = cursor.getInt(cursor.getColumnIndex("userAnswer"));
        card.isCollect = cursor.getString(cursor.getColumnIndex(
                "isCollect"));
        card.collectNumber = cursor.getInt(cursor.getColumnIndex("collectNumber"));
        card.isRight = cursor.getString(cursor.getColumnIndex("isRight"));
        card.errorNumber = cursor.getInt(cursor.getColumnIndex("errorNumber"));
        card.lastUpdateTime = cursor.getLong(cursor.getColumnIndex("lastUpdateTime"));

        // Read from both tables. Only exam rows are given a deadline by fillExamineValues.
        card.deadLine = cursor.getLong(cursor.getColumnIndex("deadline"));
        card.submitStatus = cursor.getString(cursor.getColumnIndex
                ("submitStatus"));
        card.commentNumber = cursor.getInt(cursor.getColumnIndex
                ("commentNumber"));
        card.realoption = cursor.getString(cursor.getColumnIndex
                ("realoption"));
        card.userToken = cursor.getString(cursor.getColumnIndex
                ("userToken"));
    }

    /**
     * Returns this user's practice cards whose submitStatus is "0", the value the update methods
     * write after a local change, so these are the cards not yet synced.
     */
    public List<QuestionCardBean> getUnsubmittedPracticeCards() {
        String userToken = AppUtils.getUserToken(context);
        List<QuestionCardBean> cards = new ArrayList<QuestionCardBean>();
        String columns[] = { "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };

        String selection = "clazz=? and submitStatus=? and userToken=? ";

        // The values bind to the three ? placeholders in order: clazz, submitStatus, userToken.
        String[] selectionArgs = { "practice", "0",
                userToken };

        Cursor cursor = database.query("questioncard", null, selection, selectionArgs, null, null,
                null, null);
        while (cursor != null && cursor.moveToNext()) {
            QuestionCardBean card = new QuestionCardBean();
            readCard(cursor, card);
            cards.add(card);
        }
        cursor.close();
        return cards;
    }

    /**
     * A null course gives an empty list, not null. Only rows whose clazz is "practice" are
     * returned.
     */
    public List<QuestionCardBean> getPracticeCardsByCourse(CourseBean course) {
        String userToken = AppUtils.getUserToken(context);
        List<QuestionCardBean> cards = new ArrayList<QuestionCardBean>();
        if (course == null) {
            return cards;
        }
        String columns[] = { "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };

        String selection = "courseID=? and clazz=? and userToken=? ";

        String[] selectionArgs = { course.courseID, "practice",
                userToken };

        Cursor cursor = database.query("questioncard", null, selection, selectionArgs, null, null,
                null, null);
        while (cursor != null && cursor.moveToNext()) {
            QuestionCardBean card = new QuestionCardBean();
            readCard(cursor, card);
            cards.add(card);
        }
        cursor.close();
        return cards;
    }

    /**
     * Matches the practice ID alone, with no clazz filter; a null practice gives an empty list.
     */
    public List<QuestionCardBean> getCardsByPractice(PracticeBean practice) {
        String userToken = AppUtils.getUserToken(context);
        List<QuestionCardBean> cards = new ArrayList<QuestionCardBean>();
        if (practice == null) {
            return cards;
        }
        String columns[] = { "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };

        String selection = "courseExaminePracticeID=? and userToken=? ";
        String[] selectionArgs = { practice.practiceID,
                userToken };

        Cursor cursor = database.query("questioncard", null, selection, selectionArgs, null, null,
                null, null);
        while (cursor != null && cursor.moveToNext()) {
            QuestionCardBean card = new QuestionCardBean();
            readCard(cursor, card);
            cards.add(card);
        }
        cursor.close();
        return cards;
    }

    /**
     * Only a null practice is guarded. The course is dereferenced without a check, so callers must
     * pass a non-null course.
     */
    public List<QuestionCardBean> getCardsByCoursePractice(CourseBean course, PracticeBean practice) {
        String userToken = AppUtils.getUserToken(context);
        List<QuestionCardBean> cards = new ArrayList<QuestionCardBean>();
        if (practice == null) {
            return cards;
        }
        String columns[] = { "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };

        String selection = "courseExaminePracticeID=? and courseID=? and userToken=? ";
        String[] selectionArgs = { practice.practiceID, course.courseID,
                userToken };

        Cursor cursor = database.query("questioncard", null, selection, selectionArgs, null, null,
                null, null);
        while (cursor != null && cursor.moveToNext()) {
            QuestionCardBean card = new QuestionCardBean();
            readCard(cursor, card);
            cards.add(card);
        }
        cursor.close();
        return cards;
    }

    /**
     * Filters in memory over getAllCards and keeps rows whose isRight is "2", the same value
     * countWrong counts.
     */
    public List<QuestionCardBean> getWrongCards() {
        List<QuestionCardBean> allCards = getAllCards();
        List<QuestionCardBean> res = new ArrayList<QuestionCardBean>();
        for (QuestionCardBean bean : allCards) {
            if (bean.isRight.equalsIgnoreCase("2")) {
                res.add(bean);
            }
        }
        return res;
    }

    /**
     * Keeps rows whose isCollect is "1", the value that countCollected also counts.
     */
    public List<QuestionCardBean> getCollectedCards() {
        List<QuestionCardBean> allCards = getAllCards();
        List<QuestionCardBean> res = new ArrayList<QuestionCardBean>();
        for (QuestionCardBean bean : allCards) {
            if (bean.isCollect.equalsIgnoreCase("1")) {
                res.add(bean);
            }
        }
        return res;
    }

    /**
     * Loads every questioncard row of the current user. Exam cards in papercard are not included.
     */
    public List<QuestionCardBean> getAllCards() {

        List<QuestionCardBean> cards = new ArrayList<QuestionCardBean>();

        String userToken = AppUtils.getUserToken(context);
        String columns[] = { "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };

        String selection = "userToken=? ";
        String[] selectionArgs = { userToken };
        Cursor cursor = database.query("questioncard", null, selection, selectionArgs, null, null,
                null, null);
        while (cursor != null && cursor.moveToNext()) {
            QuestionCardBean card = new QuestionCardBean();
            readCard(cursor, card);
            cards.add(card);
        }
        cursor.close();
        return cards;
    }

    /**
     * Sets submitStatus to "1" for this user's matching rows in a single update outside
     * runInTransaction, so it commits on its own. The number of rows changed is only logged.
     */
    public void markAllSubmitted() {
        final String where = "userToken=? and  submitStatus= ? ";
        String userToken = AppUtils.getUserToken(context);
        final String whereArgs[] = { userToken, "" };

        final ContentValues cv = new ContentValues();

        cv.put("submitStatus", "1");

        long item = database.update("questioncard",
                cv,
                where,
                whereArgs);
        Logger.logError(TAG, "::::::::::updateQuestionCardBeanSubmit " +
                "::::更新本地：" + item + "");
    }

    /**
     * 根据题卡ID更新本地题卡的收藏情况。
     *
     * @param card
     * @param isCollect
     */
    public void updateCollect(final QuestionCardBean card, final String isCollect) {
        // Matches on user token and question ID only, so every questioncard row of this user with
        // that ID changes, whatever practice it belongs to. Setting submitStatus to "0" makes the
        // card show up in getUnsubmittedPracticeCards for upload.
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                final String where = "userToken=? and  qID=?";
                String userToken = AppUtils.getUserToken(context);
                final String whereArgs[] = { userToken, card.qID };

                final ContentValues cv = new ContentValues();
                cv.put("isCollect", isCollect);
                cv.put("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
                cv.put("submitStatus", "0");

                long item = database.update("questioncard",
                        cv,
                        where,
                        whereArgs);
                Logger.logError(TAG, "::::::::::updateQuestionCardBean " +
                        "::::更新本地收藏：" + item + "");
            }
        });
    }

    /**
     * Stores the chosen answer in papercard for every row of this user with the card's question
     * ID, across papers. The bean passed in is not changed, and submitStatus "0" marks the row as
     * changed locally.
     */
    public void updateExamineAnswer(final QuestionCardBean card, final int userPreference) {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                final String where = "userToken=? and  qID=?";
                String userToken = AppUtils.getUserToken(context);
                final String whereArgs[] = { userToken, card.qID };

                final ContentValues cv = new ContentValues();
                cv.put("userAnswer", userPreference);
                cv.put("lastUpdateTime", String.valueOf(System.currentTimeMillis()));

                cv.put("submitStatus", "0");
                long item = database.update("papercard",
                        cv,
                        where,
                        whereArgs);
                Logger.logError(TAG, "::::::::::updateQuestionCardBeanExamineUserAnswer " +
                        "::::更新本地考试答案：" + item + "");
            }
        });
    }

    /**
     * Same as updateExamineAnswer, but on the practice table.
     */
    public void updatePracticeAnswer(final QuestionCardBean card, final int userPreference) {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                final String where = "userToken=? and  qID=?";
                String userToken = AppUtils.getUserToken(context);
                final String whereArgs[] = { userToken, card.qID };
                final ContentValues cv = new ContentValues();
                cv.put("userAnswer", userPreference);
                cv.put("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
                cv.put("submitStatus", "0");
                long item = database.update("questioncard",
                        cv,
                        where,
                        whereArgs);
                Logger.logError(TAG, "::::::::::updateQuestionCardBeanPracticeUserAnswer " +
                        "::::更新本地练习答案：" + item + "");
            }
        });

    }

    /**
     * Writes isRight to papercard. When isRight is "0", the stored answer is reset to 0, and so is
     * the bean's own userAnswer so that the caller sees the reset. Any other value stores the
     * bean's current answer. Example: isRight "2" with card.userAnswer 3 gives a row with isRight
     * "2" and userAnswer 3.
     */
    public void updateExamineError(final QuestionCardBean card, final String isRight) {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                final String where = "userToken=? and  qID=?";
                String userToken = AppUtils.getUserToken(context);
                final String whereArgs[] = { userToken, card.qID };
                final ContentValues cv = new ContentValues();
                cv.put("isRight", isRight);
                if (isRight.equalsIgnoreCase("0")) {
                    card.userAnswer = 0;
                    cv.put("userAnswer", 0);
                } else {
                    cv.put("userAnswer", card.userAnswer);
                }
                cv.put("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
                cv.put("submitStatus", "0");
                long item = database.update("papercard",
                        cv,
                        where,
                        whereArgs);
                Logger.logError(TAG, "::::::::::updateQuestionCardBeanExamineeError " +
                        "::::更新本地考试错题答案：" + item + "");

            }
        });

    }


    /**
     * Same as updateExamineError, but on questioncard. A reset to "0" also clears the bean's
     * userAnswer.
     */
    public void updatePracticeError(final QuestionCardBean card, final String isRight) {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                final String where = "userToken=? and  qID=?";
                String userToken = AppUtils.getUserToken(context);
                final String whereArgs[] = { userToken, card.qID };
                final ContentValues cv = new ContentValues();
                cv.put("isRight", isRight);
                if (isRight.equalsIgnoreCase("0")) {
                    card.userAnswer = 0;
                    cv.put("userAnswer", 0);
                } else {
                    cv.put("userAnswer", card.userAnswer);
                }
                cv.put("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
                cv.put("submitStatus", "0");
                long item = database.update("questioncard",
                        cv,
                        where,
                        whereArgs);
                Logger.logError(TAG, "::::::::::updateQuestionCardBeanPracticeError " +
                        "::::更新本地练习错题答案：" + item + "");

            }
        });

    }

    /**
     * Turns off the collect flag on this user's matching questioncard rows in one update and marks
     * them as changed locally.
     */
    public void clearCollects() {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                final String where = "userToken=? and isCollect=?";
                String userToken = AppUtils.getUserToken(context);
                final String whereArgs[] = { userToken, "" };

                final ContentValues cv = new ContentValues();
                cv.put("isCollect", "0");
                cv.put("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
                cv.put("submitStatus", "0");

                long item = database.update("questioncard",
                        cv,
                        where,
                        whereArgs);
                Logger.logError(TAG, "" + item);
            }
        });
    }

    /**
     * Resets isRight to "0" and the stored answer to 0 on this user's matching rows and marks them
     * as changed locally.
     */
    public void clearWrongFlags() {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                final String where = "userToken=? and isRight=?";
                String userToken = AppUtils.getUserToken(context);
                final String whereArgs[] = { userToken, "" };

                final ContentValues cv = new ContentValues();
                cv.put("isRight", "0");
                cv.put("userAnswer", 0);
                cv.put("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
                cv.put("submitStatus", "0");

                long item = database.update("questioncard",
                        cv,
                        where,
                        whereArgs);

                Logger.logError(TAG, "" + item);

            }
        });

    }

    public int countCollected() {
        // Counts rows by loading them with every column and taking the cursor's row count.
        // isCollect "1" matches getCollectedCards.
        String userToken = AppUtils.getUserToken(context);
        int rtn = 0;
        String columnNames[] = { "" };
        String selection = "userToken=? and  isCollect=?  ";

        String[] selectionArgs = { userToken, "1" };
        Cursor cursor = database.query(false, "questioncard", null, selection, selectionArgs,
                null, null,
                null,
                null);
        rtn = cursor.getCount();
        cursor.close();
        return rtn;
    }

    /**
     * 获取本地所有错题卡数量。
     *
     * @return
     */
    public int countWrong() {
        // Counts isRight "2", the same rows that getWrongCards returns.
        String userToken = AppUtils.getUserToken(context);
        int rtn = 0;
        String columnNames[] = { "" };
        String selection = "userToken=? and  isRight=?  ";

        String[] selectionArgs = { userToken, "2" };
        Cursor cursor = database.query(false, "questioncard", null, selection, selectionArgs,
                null, null,
                null,
                null);
        rtn = cursor.getCount();
        cursor.close();
        return rtn;
    }


    /**
     * 获取指定课程中 isRight 为 "0" 的题卡数量。
     *
     * @param course
     * @return
     */
    public int countWrongByCourse(CourseBean course) {
        // Counts isRight "0". Inserts and clearWrongFlags also write "0", so this count includes
        // cards never graded, unlike countWrong. The course must be non-null because its ID is
        // read directly.
        String userToken = AppUtils.getUserToken(context);
        int rtn = 0;
        String columnNames[] = { "" };
        String selection = "courseID=? and userToken=? and isRight=?  ";

        String[] selectionArgs = { course.courseID,
                userToken,
                "0" };
        Cursor cursor = database.query(false, "questioncard", null, selection, selectionArgs,
                null, null,
                null,
                null);
        rtn = cursor.getCount();
        cursor.close();
        return rtn;

    }

    /**
     * 获取某一具体练习中 isRight 为 "0" 的题卡数量。
     *
     * @param course   哪一课程
     * @param practice 哪一练习类型
     * @return 题卡数
     */
    public int countWrongByPractice(CourseBean course, PracticeBean practice) {
        // Matches the practice ID only, so practice must be non-null.
        String userToken = AppUtils.getUserToken(context);
        int rtn = 0;
        String columnNames[] = { "" };
        String selection = "courseExaminePracticeID=? and userToken=? and isRight=?  ";

        String[] selectionArgs = { practice.practiceID,
                userToken,
                "0" };
        Cursor cursor = database.query(false, "questioncard", null, selection, selectionArgs,
                null, null,
                null,
                null);
        rtn = cursor.getCount();
        cursor.close();
        return rtn;

    }

    /**
     * 课程的所有题数。
     *
     * @param course 查询课程。
     * @return 所有题数。
     */
    public int countCourseCards(CourseBean course) {
        // A null course returns 0 without touching the database.
        String userToken = AppUtils.getUserToken(context);
        int rtn = 0;

        if (course != null) {
            String columnNames[] = { "" };
            String selection = "courseID=? and userToken=? ";

            String[] selectionArgs = { course.courseID,
                    userToken };
            Cursor cursor = database.query(false, "questioncard", null, selection, selectionArgs,
                    null, null,
                    null,
                    null);
            rtn = cursor.getCount();
            cursor.close();
        }
        return rtn;
    }


    /**
     * 课程的所有题数。
     *
     * @param course 查询课程。
     * @return 所有题数。
     */
    public int countCourseCardsAgain(CourseBean course) {
        // Runs the same query as countCourseCards, so both methods return the same number for the
        // same course.
        String userToken = AppUtils.getUserToken(context);
        int rtn = 0;

        if (course != null) {
            String columnNames[] = { "" };
            String selection = "courseID=? and userToken=? ";

            String[] selectionArgs = { course.courseID,
                    userToken };
            Cursor cursor = database.query(false, "questioncard", null, selection, selectionArgs,
                    null, null,
                    null,
                    null);
            rtn = cursor.getCount();
            cursor.close();
        }
        return rtn;
    }


    /**
     * Counts all of this user's questioncard rows for the practice ID, whatever their flags.
     * Practice must be non-null.
     */
    public int countByPractice(CourseBean course, PracticeBean practice) {
        String userToken = AppUtils.getUserToken(context);
        int rtn = 0;
        String columnNames[] = { "" };
        String selection = "courseExaminePracticeID=? and userToken=? ";

        String[] selectionArgs = { practice.practiceID,
                userToken };
        Cursor cursor = database.query(false, "questioncard", null, selection, selectionArgs,
                null, null,
                null,
                null);
        rtn = cursor.getCount();
        cursor.close();
        return rtn;

    }

    /**
     * Overwrites isRight, userAnswer and isCollect with server values for this user's rows with
     * that question ID. It sets submitStatus to "1" so that these rows drop out of
     * getUnsubmittedPracticeCards. If no row matches, nothing is inserted and the miss is only
     * logged.
     */
    public void updateFromServer(final String questionID, final String isCollect, final String isRight, final int
            userAnswer) {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                final String where = "userToken=? and  qID=?";
                String userToken = AppUtils.getUserToken(context);
                final String whereArgs[] = { userToken, questionID };

                final ContentValues cv = new ContentValues();
                cv.put("isRight", isRight);
                cv.put("userAnswer", userAnswer);
                cv.put("isCollect", isCollect);
                cv.put("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
                cv.put("submitStatus", "1");

                int item = database.update("questioncard",
                        cv,
                        where,
                        whereArgs);
                if (item > 0) {
                    Logger.logError(TAG, ":::::::::updateQuestionCardBean " +
                            "从服务器更新了" + item + "");
                } else {
                    Logger.logError(TAG, ":::::::::updateQuestionCardBean " +
                            " 无法更新对应的练习，可能对应ID的练习不存在：" + questionID);
                }
            }
        });



    }

    /**
     * Deletes this user's exam cards whose stored deadline is earlier than the current time in
     * milliseconds. The token comes from the context argument, not from the field.
     */
    public void deleteExpiredExamineCards(Context context, String appVersion) {
        final String userToken = AppUtils.getUserToken
                (context);

        // The deadline compared here is the start time plus duration computed in
        // fillExamineValues.
        database.delete("papercard",
                "userToken = ? and deadline < ?",
                new String[] { userToken, String.valueOf(System.currentTimeMillis()) });
    }

    /**
     * Deletes every exam card of this user for the paper ID, whatever its exam or deadline. The
     * number of deleted rows is only logged.
     */
    public void deleteExamineCards(Context context, String appVersion, String paperId) {
        final String userToken = AppUtils.getUserToken
                (context);


        long item = database.delete("papercard",
                "paperID = ? and userToken = ?",
                new String[] { paperId, userToken });


        Logger.logError(TAG, ":::::::::deleteExaminePaper 更新了" + item + "");

    }

    /**
     * Returns this user's exam cards for one exam and paper. Examine must be non-null because its
     * ID is read directly.
     */
    @Deprecated
    public List<QuestionCardBean> getExamineCards(CourseBean course, ExamineBean examine, String paperId) {
        String userToken = AppUtils.getUserToken(context);
        List<QuestionCardBean> cards = new ArrayList<QuestionCardBean>();


        String columns[] = { "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };

        String selection = "courseExaminePracticeID=? and paperID=? and userToken=? ";

        String[] selectionArgs = { examine.examineID, paperId,
                userToken };

        Cursor cursor = database.query("papercard", null, selection, selectionArgs, null, null,
                null, null);
        while (cursor != null && cursor.moveToNext()) {
            QuestionCardBean card = new QuestionCardBean();
            readCard(cursor, card);
            cards.add(card);
        }
        cursor.close();

        return cards;
    }


    /**
     * 工具方法：构造单题列表
     *
     * @param context  应用程序Context。
     * @param question 问题。
     * @return 构造好的未答过题列表或null。
     */
    public static List<QuestionCardBean> buildCardList(Context context, ChoiceQuestion question) {
        // A null question gives null rather than an empty list, so callers must check for null.
        List<QuestionCardBean> rtn = new ArrayList<QuestionCardBean>();

        if (question != null) {
            rtn.add(buildCard(context, question));
        }

        return rtn.size() > 0 ? rtn : null;
    }

    /**
     * Builds an in-memory card from a question without writing it to the database. Course and
     * exam/practice IDs are fresh random UUIDs, so two calls for the same question give different
     * IDs, and such a card never matches stored rows on those fields. Fields not assigned here
     * keep the bean's own defaults.
     */
    private static QuestionCardBean buildCard(Context context, ChoiceQuestion question) {
        String userToken = AppUtils.getUserToken(context);
        QuestionCardBean destition = new QuestionCardBean();
        destition.qID = question.getId();
        destition.typeName = question.getTypeName();
        destition.courseID = UUID.randomUUID().toString();
        // The name fields reuse the random IDs, so they carry no readable course or exam name.
        destition.courseName = destition.courseID;
        destition.clazz = "question";
        // 既无考试也无练习，随机生成uuid作为标识
        destition.courseExaminePracticeID = UUID.randomUUID().toString();
        destition.examineName = destition.courseExaminePracticeID;
        destition.practiceName = destition.courseExaminePracticeID;
        destition.paperID = "";
        destition.knowledgePointID = question.getKnowledgePointId();
        destition.state = "0";


        String clazzStr = question.getTypeName().trim();
        if (clazzStr.startsWith("1")) {

        } else if (clazzStr.startsWith("3")) {


        } else if (clazzStr.startsWith("2")) {


        } else {

        }


        destition.point = question.getPoint();
        destition.question = question.getQuestion();
        destition.answer = question.getAnswer();
        destition.analysis = question.getAnalysis();
        destition.course = question.getCourse();
        destition.difficulty = question.getDifficulty();
        destition.category = question.getCategory();
        // 用户答案
        destition.userAnswer = question.getUserAnswer();
        destition.isCollect = "0";
        destition.collectNumber = 0;
        destition.isRight = "0";
        destition.errorNumber = 0;
        destition.realoption = question.realOption;
        // Token taken from the context argument at build time, like the rows written by the fill
        // methods.
        destition.userToken = userToken;

        return destition;
    }
}
