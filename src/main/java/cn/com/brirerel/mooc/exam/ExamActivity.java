/*
 * Runs one round of questions in a ViewPager whose pages QuestionPagerAdapter builds. The static
 * ExamData.questionList and ExamData.correctCount are state shared with those pages, so they must
 * be set before the adapter is created. onCreate either fetches a mock or official paper from the
 * server and then starts a countdown, or loads cards locally from the intent, a practice, or a
 * random draw. The public handler, setRightAnswerNum, setWrongAnswerNum, notifyChangeData and
 * doFinish are the entry points other classes use. Going past the last page opens the answer sheet
 * or the result; handing in posts all answers, deletes the stored paper and shows the server's
 * score.
 */
package cn.com.brirerel.mooc.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.exam.adapter.PopupMenuAdapter;
import cn.com.brirerel.mooc.exam.adapter.QuestionGridAdapter;
import cn.com.brirerel.mooc.exam.adapter.QuestionPagerAdapter;
import cn.com.brirerel.mooc.exam.adapter.ResultGridAdapter;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.exam.model.ChoiceQuestion;
import cn.com.brirerel.mooc.exam.model.ExamData;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;
import cn.com.brirerel.mooc.exam.util.AnswerUtils;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.JsonResponseParser;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers questions one page each. The mode (ExamData.correctCount) is 0 a course practice, 5 a
 * random practice of a course, 6 the given question cards, 1 and 4 review, 2 a mock and 3 an
 * official exam: its paper comes from the server, and the server scores what is handed in.
 */
public class ExamActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ExamActivity";

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity
     * reachable; onDestroy empties its queue.
     */
    public ExamHandler handler = new ExamHandler(this);

    private int mode;
    private CourseBean course;
    private ExamineBean examine;
    private PracticeBean practice;
    private String paperId;
    /**
     * Set only in loadPaper to "_" + user token + "_". It scopes the stored paper id and the saved
     * exam cards to one user.
     */
    private String cachePrefix;
    /**
     * A wall-clock time in milliseconds; it stays 0 when no clock was started.
     */
    private long deadline;
    /**
     * submitting blocks a second hand-in while one is in flight. submitted stays true once the
     * server has answered, and it changes what showPage does past the last page.
     */
    private boolean submitting;
    private boolean submitted;
    /**
     * The toolbar counts. showQuestions seeds them from the cards' isRight values, the answer
     * hooks add to them, and submitExam recounts rightNum.
     */
    private int rightNum;
    private int wrongNum;

    private ViewPager viewPager;
    private TextView progressText, rightText, wrongText, timerText, submitText;
    private View cardPanel, resultPanel;
    private TextView resultScore, resultDetail;
    private GridView cardGrid, resultGrid;
    private QuestionGridAdapter gridAdapter;
    private ResultGridAdapter resultAdapter;
    private PopupWindow menu;

    /** what 1: go to page arg1 (the last page's next ends the round); what 2: the exam clock. */
    public static class ExamHandler extends Handler {
        private final WeakReference<ExamActivity> activityRef;

        ExamHandler(ExamActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ExamActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                activity.showPage(msg.arg1);
            } else if (msg.what == 2) {
                activity.tick();
            }
        }
    }

    public static Intent newInstance(Context context, int mode, List<QuestionCardBean> cards) {
        Intent intent = new Intent(context, ExamActivity.class);
        intent.putExtra("mode", mode);
        // Copied into an ArrayList so it can travel as a Serializable extra. A null list stays
        // null, and loadCards then falls back to the practice or the course.
        intent.putExtra("cards", cards == null ? null : new ArrayList<>(cards));
        return intent;
    }

    /** count: how many questions a random practice (no practice given) draws. */
    public static Intent newInstance(Context context, int mode, CourseBean course, ExamineBean examine, PracticeBean practice, int count) {
        Intent intent = new Intent(context, ExamActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("course", course);
        intent.putExtra("examine", examine);
        intent.putExtra("practice", practice);
        intent.putExtra("count", count);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        Intent intent = getIntent();
        // A missing mode means 0, a course practice.
        mode = intent.getIntExtra("mode", 0);
        course = (CourseBean) intent.getSerializableExtra("course");
        examine = (ExamineBean) intent.getSerializableExtra("examine");
        practice = (PracticeBean) intent.getSerializableExtra("practice");
        initViews();
        // A mode of 2 or 3 without an examine does not count as an exam, so it loads local cards
        // like a practice.
        if (isExam()) {
            loadPaper();
        } else {
            showQuestions(loadCards(intent));
        }
    }

    private boolean isExam() {
        return (mode == 2 || mode == 3) && examine != null;
    }

    private void initViews() {
        BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_layout_top_toolbar), BaseActivity.colorBlue);
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        // The title comes from the exam first, then the practice, then the course; with none of
        // them the layout's text stays.
        if (examine != null) {
            title.setText(examine.examineName);
        } else if (practice != null) {
            title.setText(practice.practiceName);
        } else if (course != null) {
            title.setText(course.courseName);
        }
        findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
        findViewById(R.id.iv_toolbar_more).setOnClickListener(this);
        progressText = (TextView) findViewById(R.id.tv_exam_progress);
        rightText = (TextView) findViewById(R.id.tv_exam_right_num);
        wrongText = (TextView) findViewById(R.id.tv_exam_wrong_num);
        timerText = (TextView) findViewById(R.id.tv_exam_timer);
        submitText = (TextView) findViewById(R.id.tv_exam_submit);
        submitText.setOnClickListener(this);
        // Only exams get a hand-in button; a practice ends by paging past its last question.
        submitText.setVisibility(isExam() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_exam_card).setOnClickListener(this);
        cardPanel = findViewById(R.id.ll_exam_card_panel);
        resultPanel = findViewById(R.id.ll_exam_result);
        resultScore = (TextView) findViewById(R.id.tv_exam_result_score);
        resultDetail = (TextView) findViewById(R.id.tv_exam_result_detail);
        findViewById(R.id.btn_exam_result_review).setOnClickListener(this);
        findViewById(R.id.btn_exam_result_close).setOnClickListener(this);
        cardGrid = (GridView) findViewById(R.id.gv_exam_card);
        resultGrid = (GridView) findViewById(R.id.gv_exam_result);
        // Both grids jump by position, which relies on each grid listing the questions in the
        // pager's order.
        AdapterView.OnItemClickListener jump = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cardPanel.setVisibility(View.GONE);
                resultPanel.setVisibility(View.GONE);
                // false switches pages without the scroll animation.
                viewPager.setCurrentItem(position, false);
            }
        };
        cardGrid.setOnItemClickListener(jump);
        resultGrid.setOnItemClickListener(jump);
        viewPager = (ViewPager) findViewById(R.id.vp_exam_questions);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyChangeData();
            }
        });
    }

    /** The cards handed over, else the practice's (read from its downloaded file the first time), else a random draw of the course's. */
    @SuppressWarnings("unchecked")
    private List<QuestionCardBean> loadCards(Intent intent) {
        // A cards extra takes precedence even when a practice or course was also passed.
        List<QuestionCardBean> cards = (List<QuestionCardBean>) intent.getSerializableExtra("cards");
        if (cards != null) {
            return cards;
        }
        QuestionCardDao dao = QuestionCardDao.getInstance("");
        if (practice != null && course != null) {
            cards = dao.getCardsByCoursePractice(course, practice);
            // An empty result means the practice's questions are not in the store yet, so they are
            // loaded into it and read again. A load failure is only logged, and the empty list
            // then makes showQuestions close the screen.
            if (cards.isEmpty()) {
                try {
                    JsonResponseParser.loadPracticeQuestions(this, course, practice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cards = dao.getCardsByCoursePractice(course, practice);
            }
            return cards;
        }
        // Random practice: all of the course's practice cards, shuffled, then cut to count.
        // Example: 40 cards with count 10 give 10; count 0, or 8 cards with count 10, keep every
        // card.
        cards = dao.getPracticeCardsByCourse(course);
        Collections.shuffle(cards);
        int count = intent.getIntExtra("count", 0);
        // The sublist is copied so the result is not a view backed by the shuffled list.
        return count > 0 && cards.size() > count ? new ArrayList<>(cards.subList(0, count)) : cards;
    }

    private void showQuestions(List<QuestionCardBean> cards) {
        // Without cards the screen closes with a toast, and ExamData is left untouched.
        if (cards == null || cards.isEmpty()) {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_no_question));
            finish();
            return;
        }
        // These must be set before QuestionPagerAdapter is created below, since the pages are
        // built from these statics.
        ExamData.questionList = cards;
        ExamData.correctCount = mode;
        rightNum = 0;
        wrongNum = 0;
        // isRight "1" counts as right and "2" as wrong; any other value counts as neither.
        // Example: the values 1, 2, 0, 1 give 2 right and 1 wrong.
        for (QuestionCardBean card : cards) {
            if ("1".equals(card.isRight)) {
                rightNum++;
            } else if ("2".equals(card.isRight)) {
                wrongNum++;
            }
        }
        gridAdapter = new QuestionGridAdapter(0);
        cardGrid.setAdapter(gridAdapter);
        viewPager.setAdapter(new QuestionPagerAdapter(getSupportFragmentManager(), this));
        notifyChangeData();
    }

    /** Draws the exam's paper from the server; the paper is kept in papercard until it is handed in. */
    private void loadPaper() {
        // The user token serves both as the user id in the request and in the cache prefix.
        final String userId = AppUtils.getUserToken(this);
        cachePrefix = "_" + userId + "_";
        HttpUtil.getExamPaper(this, examine, userId, new LoadCallback() {
            @Override
            public void onStart() {
                // Every callback except onUpdate closes the screen with a message; onSuccess is
                // left empty.
                failPaper(getString(R.string.str_net_exception));
            }

            @Override
            public void onProgress(int code) {
                // Codes 2 and 3 also run the no-token handling. Code 5 picks the no-attempts
                // message and any other code the general exam error; for example, code 3 gives
                // handleNoToken and then the exam-error toast.
                if (code == 2 || code == 3) {
                    AppUtils.handleNoToken(ExamActivity.this);
                }
                failPaper(getString(code == 5 ? R.string.str_exam_no_attempts : R.string.str_examine_error));
            }

            @Override
            public void onError(Exception e) {
                failPaper(getString(R.string.str_examine_error));
            }

            @Override
            public void onSuccess(Object value) {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onUpdate(Object value) {
                ArrayList<ChoiceQuestion> questions = (ArrayList<ChoiceQuestion>) value;
                // Whatever is stored under "paper_id_" + cachePrefix + examineID at this moment
                // becomes paperId. It goes into every card and into the hand-in.
                paperId = CacheManager.get(ExamActivity.this).getString("paper_id_" + cachePrefix + examine.examineID);
                try {
                    // Saving the cards is best effort: a failure is only logged, and the exam
                    // still runs from the cards held in memory.
                    QuestionCardDao.getInstance("").insertExamineCards(course, examine, paperId, cachePrefix, questions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // showQuestions sets ExamData before the clock starts, so a hand-in on time-out
                // already finds the question list.
                showQuestions(toCards(questions));
                startClock();
            }
        });
    }

    private void failPaper(String message) {
        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
        finish();
    }

    private List<QuestionCardBean> toCards(List<ChoiceQuestion> questions) {
        List<QuestionCardBean> cards = new ArrayList<>();
        for (ChoiceQuestion q : questions) {
            QuestionCardBean card = new QuestionCardBean();
            card.qID = q.getId();
            // A missing type name defaults to "1" and a missing answer to "". Every card starts
            // unanswered and uncollected, with state "0" and isRight "0".
            card.typeName = q.getTypeName() == null ? "1" : q.getTypeName();
            card.clazz = "examine";
            card.examineName = examine.examineName;
            card.courseID = examine.courseID;
            // Without a course, the exam's own course name is used.
            card.courseName = course == null ? examine.examCourseName : course.courseName;
            card.courseExaminePracticeID = examine.examineID;
            card.paperID = paperId;
            card.knowledgePointID = q.getKnowledgePointId();
            card.state = "0";
            card.point = q.getPoint();
            card.question = q.getQuestion();
            card.answer = q.getAnswer() == null ? "" : q.getAnswer();
            card.analysis = q.getAnalysis();
            card.isCollect = "0";
            card.isRight = "0";
            card.submitStatus = "1";
            card.realoption = q.realOption;
            card.userToken = AppUtils.getUserToken(this);
            cards.add(card);
        }
        return cards;
    }

    /** The exam's total time (seconds) runs from the paper's arrival; at the end the paper is handed in. */
    private void startClock() {
        // examineTotalTime is text holding seconds. A value that does not parse leaves 0, and then
        // no clock runs. Example: "1800" sets the deadline 1,800,000 ms ahead, and the first
        // display is about 30:00.
        long seconds = 0;
        try {
            seconds = Long.parseLong(examine.examineTotalTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (seconds > 0) {
            deadline = System.currentTimeMillis() + seconds * 1000;
            tick();
        }
    }

    private void tick() {
        // The seconds left are recomputed from the wall clock on every tick rather than counted
        // down, so late messages do not make the display drift. Example: 125 seconds left shows
        // 02:05.
        long left = (deadline - System.currentTimeMillis()) / 1000;
        // At zero the paper is handed in automatically, and no further tick is scheduled.
        if (left <= 0) {
            timerText.setText("00:00");
            submitExam();
            return;
        }
        timerText.setText(String.format("%02d:%02d", left / 60, left % 60));
        // Re-posts itself every second; submitExam and onDestroy remove the pending what-2
        // messages.
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    /** Shows the position and the right and wrong counts, and marks the current question in the answer sheet. */
    public void notifyChangeData() {
        // Also runs from the page listener, so it must cope with being called before showQuestions
        // has set the list.
        if (ExamData.questionList == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // Example: page index 0 of 20 questions shows 1/20.
        progressText.setText((current + 1) + "/" + ExamData.questionList.size());
        rightText.setText(String.valueOf(rightNum));
        wrongText.setText(String.valueOf(wrongNum));
        if (gridAdapter != null) {
            gridAdapter.setSelectedPosition(current);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call adds one, and the toolbar is redrawn right away; no check stops the same question
     * from being counted twice.
     */
    public void setRightAnswerNum() {
        rightNum++;
        notifyChangeData();
    }

    public void setWrongAnswerNum() {
        wrongNum++;
        notifyChangeData();
    }

    public void doFinish() {
        finish();
    }

    /** Past the last question a practice shows its result and an exam its answer sheet. */
    private void showPage(int index) {
        // Example with 10 questions: index 9 shows the last page, and index 10 opens the answer
        // sheet for an exam not yet handed in, otherwise the result.
        if (index < ExamData.questionList.size()) {
            viewPager.setCurrentItem(index);
        } else if (isExam() && !submitted) {
            cardPanel.setVisibility(View.VISIBLE);
        } else {
            showResult(null);
        }
    }

    /** The result grid (green right, red wrong) with the counts, or with the score of a handed-in exam. */
    private void showResult(String score) {
        cardPanel.setVisibility(View.GONE);
        if (score != null) {
            // The score text is parsed as a float, with unparsable text counting as 0, and
            // compared with the pass score. In the detail, wrong is the total minus right, so
            // unanswered questions count as wrong. Example: 20 questions and 14 right give 14
            // right and 6 wrong.
            boolean passed = parseScore(score) >= examine.getPassScore();
            resultScore.setText(getString(R.string.str_exam_score, score));
            resultDetail.setText(getString(passed ? R.string.str_exam_passed : R.string.str_exam_failed)
                    + " " + getString(R.string.str_exam_right_wrong, rightNum, ExamData.questionList.size() - rightNum));
        } else {
            // A practice shows both counters as they stand, so unanswered questions appear in
            // neither.
            resultScore.setText(getString(R.string.str_exam_right_wrong, rightNum, wrongNum));
            resultDetail.setText("");
        }
        resultAdapter = new ResultGridAdapter(-1);
        resultGrid.setAdapter(resultAdapter);
        resultPanel.setVisibility(View.VISIBLE);
    }

    private static float parseScore(String score) {
        try {
            return Float.parseFloat(score);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Hands in every question's chosen letters ("" unanswered); the server answers the score. */
    private void submitExam() {
        // Guards against a second hand-in (the button plus the time-out) and against handing in
        // before any questions are shown.
        if (submitting || submitted || ExamData.questionList == null) {
            return;
        }
        submitting = true;
        // The clock stops first so that a tick cannot start another hand-in while the request is
        // pending.
        handler.removeMessages(2);
        // rightNum is recounted locally: a question counts only if answered (userAnswer not 0) and
        // equal to its parsed correct answer. wrongNum is left unchanged.
        rightNum = 0;
        JSONArray answers = new JSONArray();
        for (QuestionCardBean card : ExamData.questionList) {
            if (card.userAnswer != 0 && card.userAnswer == AnswerUtils.parseCorrectAnswer(card)) {
                rightNum++;
            }
            try {
                // Each entry is {question_id, answer}, with the stored choice formatted as
                // letters. If building an entry throws, that entry is skipped.
                answers.put(new JSONObject().put("question_id", card.qID).put("answer", AnswerUtils.formatAnswer(card.userAnswer)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpUtil.submitExam(this, paperId, answers, new LoadCallback() {
            @Override
            public void onStart() {
                // Each failure clears submitting so the paper can be handed in again. The clock is
                // not restarted, so after a time-out only the button can retry.
                submitFailed(getString(R.string.str_net_exception));
            }

            @Override
            public void onProgress(int code) {
                submitFailed(getString(R.string.str_examine_error));
            }

            @Override
            public void onError(Exception e) {
                submitFailed(getString(R.string.str_net_exception));
            }

            @Override
            public void onSuccess(Object value) {
            }

            @Override
            public void onUpdate(Object value) {
                submitting = false;
                submitted = true;
                // Once the server has answered, the stored paper cards are deleted and the button
                // is hidden. submitted makes showPage go to the result instead of the answer
                // sheet.
                QuestionCardDao.getInstance("").deleteExamineCards(ExamActivity.this, cachePrefix, paperId);
                submitText.setVisibility(View.GONE);
                // A null score is shown as "0".
                showResult(value == null ? "0" : (String) value);
            }
        });
    }

    private void submitFailed(String message) {
        submitting = false;
        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
    }

    /** Review: every page shows the chosen and the right options with the analysis. */
    private void review() {
        resultPanel.setVisibility(View.GONE);
        // Setting mode to 4 also makes isExam false, so from here the menu offers saving and
        // paging past the end shows the result. A new adapter is set so every page is built again
        // under mode 4.
        mode = 4;
        ExamData.correctCount = 4;
        viewPager.setAdapter(new QuestionPagerAdapter(getSupportFragmentManager(), this));
        notifyChangeData();
    }

    /** The more menu: save or unsave the current question (practice cards only), or the answer sheet. */
    private void showMenu(View anchor) {
        if (ExamData.questionList == null) {
            return;
        }
        final QuestionCardBean card = ExamData.questionList.get(viewPager.getCurrentItem());
        final boolean collected = "1".equals(card.isCollect);
        List<String> labels = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        // During an exam the menu has only the answer-sheet entry, so its position 0 is the answer
        // sheet; the click test checks isExam for the same reason.
        if (!isExam()) {
            labels.add(getString(collected ? R.string.str_uncollect : R.string.str_collect));
            icons.add(R.drawable.icon_exam_collect);
        }
        labels.add(getString(R.string.str_answer_card));
        icons.add(R.drawable.icon_exam_card);
        ListView list = new ListView(this);
        list.setAdapter(new PopupMenuAdapter(this, labels, icons));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menu.dismiss();
                if (position == 0 && !isExam()) {
                    // Toggles isCollect between "1" and "0" on the card and in the store; the
                    // label changes the next time the menu opens.
                    card.isCollect = collected ? "0" : "1";
                    QuestionCardDao.getInstance("").updateCollect(card, card.isCollect);
                } else {
                    cardPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        // Half the screen width and as tall as its content, created focusable.
        menu = new PopupWindow(list, getResources().getDisplayMetrics().widthPixels / 2, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        menu.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back:
            case R.id.btn_exam_result_close:
                finish();
                break;
            case R.id.iv_toolbar_more:
                showMenu(v);
                break;
            case R.id.tv_exam_card:
                if (ExamData.questionList != null) {
                    // Toggles the answer sheet, but only once questions exist.
                    cardPanel.setVisibility(cardPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.tv_exam_submit:
                submitExam();
                break;
            case R.id.btn_exam_result_review:
                review();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes all queued page moves and clock ticks so that none run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
