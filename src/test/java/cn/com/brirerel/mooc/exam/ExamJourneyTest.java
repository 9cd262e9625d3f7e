/*
 * Walks the exam screens in Robolectric on a 360×800 dp screen: the user's exam list, the detail
 * page, sitting an exam in ExamActivity and reading its score, and also ranking, records,
 * certificates and the checks done before an exam starts. Tests sign in through Journey, follow
 * each tap to the screen it started with Journey.next or Journey.nextIntent, and use
 * StandIn.waitUntil until the answers show. The exam Session helpers turn question pages and tap
 * option rows, then run the main looper on for 300 ms. One test calls JsonResponseParser directly.
 * StandIn.stop() runs after every test.
 */
package cn.com.brirerel.mooc.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bbs.SocialScreens;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.exam.model.ExamData;
import cn.com.brirerel.mooc.exam_update.HjExamActivity;
import cn.com.brirerel.mooc.exam_update.MyCertificateActivity;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.util.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My exams → details → sit → hand in → score; ranking and records; certificates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ExamJourneyTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * The view is cast to TextView, so the id must name one.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sitAnExamAndGetTheServersScore() {
        HjMainActivity main = Robolectric.buildActivity(HjMainActivity.class, Journey.login("13800000001")).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        main.findViewById(R.id.rl_my_examine).performClick();
        Activity exams = Journey.next(HjExamActivity.class); // on its "not taken yet" tab
        // The tap below goes to row 0, so the wait lasts until that row exists and has view type
        // 7.
        StandIn.waitUntil(() -> {
            RecyclerView list = exams.findViewById(R.id.rv_notfinish_examine);
            return list != null && list.getChildCount() > 0 && list.getAdapter().getItemViewType(0) == 7;
        });
        ((RecyclerView) exams.findViewById(R.id.rv_notfinish_examine)).getChildAt(0).performClick();

        // The controller is kept so the detail page can be paused and resumed after the exam.
        ActivityController<ExamineDetailActivity> detailController =
                Robolectric.buildActivity(ExamineDetailActivity.class, Journey.nextIntent()).setup();
        Activity detail = detailController.get();
        // Three attempts are left before sitting; the count is checked again at the end.
        StandIn.waitUntil(() -> text(detail, R.id.tv_exam_detail_remain).contains("3"));
        detail.findViewById(R.id.btn_exam_detail_start).performClick();

        Activity exam = Journey.next(ExamActivity.class);
        // ExamData.questionList is static and shared by the exam screens; its three questions must
        // be in place before pages are turned.
        StandIn.waitUntil(() -> ExamData.questionList != null && ExamData.questionList.size() == 3);
        Session.idle(300);
        // A button of 0 means no button is tapped. Row 1 is A, so row 2 picks B.
        Session.answer(Session.page(exam, 0), 0, 0, 2);    // single choice, B: right (40)
        Session.answer(Session.page(exam, 1), 0, 0, 1, 2); // multiple choice, AB of ABC: wrong
        Session.answer(Session.page(exam, 2), 0, 0, 1);    // judgement, true: right (30)
        exam.findViewById(R.id.tv_exam_submit).performClick();
        StandIn.waitUntil(() -> Session.shown(exam, R.id.ll_exam_result));

        // 40 for the single choice plus 30 for the judgement gives 70; the wrong multiple choice
        // adds nothing.
        assertEquals("成绩：70", text(exam, R.id.tv_exam_result_score));
        assertTrue(text(exam, R.id.tv_exam_result_detail).startsWith("已通过"));
        GridView grid = exam.findViewById(R.id.gv_exam_result);
        assertEquals(2, grid.getAdapter().getItemViewType(0)); // green
        assertEquals(1, grid.getAdapter().getItemViewType(1)); // red
        // Pausing and resuming the kept detail page makes it show the remaining attempts again,
        // now one fewer.
        detailController.pause().resume();
        StandIn.waitUntil(() -> text(detail, R.id.tv_exam_detail_remain).contains("2"));
    }

    /** In the user's exam list a best score equal to the pass score passes; an exam not taken yet (score 0) does not. */
    @Test
    @SuppressWarnings("unchecked")
    public void theExamListCountsThePassScoreItselfAsPassed() {
        List<ExamineBean> exams = new ArrayList<>();
        // The asserts run right after this call returns, so the test needs onUpdate to be called
        // before parseUserExamList returns.
        JsonResponseParser.parseUserExamList("{\"result\":1,\"examList\":["
                + "{\"exam_id\":\"e1\",\"exam_highestScore\":\"60\",\"exam_pass_score\":\"60\"},"
                + "{\"exam_id\":\"e2\",\"exam_highestScore\":\"0\",\"exam_pass_score\":\"0\"}]}",
                RuntimeEnvironment.getApplication(), new SocialScreens.UpdateCallback() {
                    @Override
                    public void onUpdate(Object value) {
                        exams.addAll((List<ExamineBean>) value);
                    }
                });
        // e1 has 60 as both best and pass score, so an equal score counts as passed (status 1).
        assertEquals(1, exams.get(0).examineStatus);
        assertEquals(2, exams.get(1).examineStatus);
    }

    @Test
    public void rankingAndRecordsOfAnExam() {
        Journey.login("13800000003");
        ExamineBean e1 = new ExamineBean();
        e1.examineID = "e1";
        e1.examineName = "Excel";
        // An end time of Long.MAX_VALUE keeps the exam from ever counting as ended.
        e1.examineEndTime = Long.MAX_VALUE;
        Activity detail = Robolectric.buildActivity(ExamineDetailActivity.class,
                ExamineDetailActivity.newInstance(RuntimeEnvironment.getApplication(), null, e1)).setup().get();

        detail.findViewById(R.id.btn_exam_detail_rank).performClick();
        Activity rank = Journey.next(ExamRankActivity.class);
        StandIn.waitUntil(() -> "赵同学".equals(text(rank, R.id.tv_rank_name)));
        assertEquals("70分", text(rank, R.id.tv_rank_score));

        detail.findViewById(R.id.btn_exam_detail_record).performClick();
        Activity records = Journey.next(ExamRecordActivity.class);
        // The record list must hold exactly one row, the 70-point attempt also shown as best.
        StandIn.waitUntil(() -> ((RecyclerView) records.findViewById(R.id.rv_exam_record)).getAdapter().getItemCount() == 1);
        assertEquals("70分", text(records, R.id.tv_best_record));
    }

    @Test
    public void myCertificates() {
        Journey.login("13800000001");
        Activity certificates = Robolectric.buildActivity(MyCertificateActivity.class).setup().get();
        StandIn.waitUntil(() -> {
            RecyclerView list = certificates.findViewById(R.id.rv_certificate);
            // The wait lasts until the first row is of view type 317, so the name read below
            // belongs to a certificate row.
            return list.getChildCount() > 0 && list.getAdapter().getItemViewType(0) == 317;
        });
        assertEquals("培训管理资格证", text(certificates, R.id.tv_certificate_name));
    }

    /**
     * Only the fields the detail page's start check reads are set; the id "x" is not looked up.
     */
    private static Activity detailOf(String type, long start, long end, int attempts) {
        ExamineBean exam = new ExamineBean();
        exam.examineID = "x";
        exam.examineType = type;
        exam.examineStartTime = start;
        exam.examineEndTime = end;
        exam.examineRemainNum = attempts;
        return Robolectric.buildActivity(ExamineDetailActivity.class,
                ExamineDetailActivity.newInstance(RuntimeEnvironment.getApplication(), null, exam)).setup().get();
    }

    @Test
    public void anExamStartsOnlyWhileOpenAndWithAttemptsLeft() {
        // Journey.start() is used without a login; these checks run on the detail page alone.
        Journey.start();
        long now = System.currentTimeMillis();
        // Opened two hours ago and ended one hour ago, with attempts left.
        Activity ended = detailOf("1", now - 7200000, now - 3600000, 2);
        assertFalse(ended.findViewById(R.id.btn_exam_detail_start).isEnabled());
        // performClick runs the click listener even on a disabled button, so the page's own check
        // must show the toast and start nothing.
        ended.findViewById(R.id.btn_exam_detail_start).performClick();
        // The main looper runs on briefly so the toast is shown before it is read.
        Session.idle(10);
        assertEquals("考试未开放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Open now but with no attempts left.
        Activity usedUp = detailOf("1", now - 3600000, now + 3600000, 0);
        usedUp.findViewById(R.id.btn_exam_detail_start).performClick();
        Session.idle(10);
        assertEquals("没有剩余考试次数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Activity mock = detailOf("0", now - 3600000, now + 3600000, 1);
        mock.findViewById(R.id.btn_exam_detail_start).performClick();
        assertEquals(2, Journey.nextIntent().getIntExtra("mode", -1)); // type "0" is a mock exam, "1" an official one (3)
    }
}
