/*
 * Checks the learner's study plans under Robolectric. Two tests walk from the signed-in main
 * screen through tab 3, the plan list and plan p1 to a course page, reading each opened screen or
 * intent through Journey. The third builds a StudyPlanDetail by hand and checks the figures of
 * StudyPlanLeftFragment on its own. setUp signs in before each test, and tearDown calls
 * StandIn.stop after it.
 */
package cn.com.brirerel.mooc.study;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.StudyPlan;
import cn.com.brirerel.mooc.bean.StudyPlanDetail;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.studyplan.StudyPlanActivity;
import cn.com.brirerel.mooc.studyplan.StudyPlanListActivity;
import cn.com.brirerel.mooc.studyplan.fragment.StudyPlanLeftFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study plans assigned to the learner, and a plan's progress page. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {

    /**
     * The signed-in main screen. JUnit makes a new test instance for each test, so this screen
     * never carries over from one test to the next.
     */
    private HjMainActivity main;

    @Before
    public void setUp() {
        main = Learner.signIn();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Plan p1: 1 of its 3.5 class hours done, all 3.5 needed (finishPlanNum), so 1 / 3.5 = 29% after rounding. */
    @Test
    public void myPlansOpenThePlanWithItsProgress() {
        Journey.tab(main, 3);
        main.findViewById(R.id.rl_study_plan).performClick();
        RecyclerView rows = Journey.next(StudyPlanListActivity.class).findViewById(R.id.rv_study_plan);
        // The list fills after the screen opens, so the test waits for its single row before
        // tapping it.
        StandIn.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        Journey.tap(rows, 0);
        // For the same 1 / 3.5 = 0.2857, the row expects 28%, which is the figure cut down, while
        // the plan page below expects 29%, which is the figure rounded.
        assertEquals("总进度28%", Journey.text(rows, 0, R.id.tv_studyplan_progress));

        StudyPlanActivity plan = Journey.next(StudyPlanActivity.class);
        // The progress view may be missing or empty until the page shows the plan, so the test
        // waits for both conditions; reading it earlier would give an empty string.
        StandIn.waitUntil(() -> plan.findViewById(R.id.tv_study_progress) != null
                && ((TextView) plan.findViewById(R.id.tv_study_progress)).length() > 0);
        assertEquals("29%", ((TextView) plan.findViewById(R.id.tv_study_progress)).getText().toString());
        assertEquals("总课时：1.0/3.5", ((TextView) plan.findViewById(R.id.tv_stuty_right)).getText().toString());
    }

    /** Under the pages the plan lists its courses c1, c2; a tap on one opens its course page. */
    @Test
    public void planListsItsCoursesWhichOpen() {
        Journey.tab(main, 3);
        main.findViewById(R.id.rl_study_plan).performClick();
        RecyclerView plans = Journey.next(StudyPlanListActivity.class).findViewById(R.id.rv_study_plan);
        Journey.tap(plans, 0);
        RecyclerView courses = Journey.next(StudyPlanActivity.class).findViewById(R.id.rv_study_plan_course);
        assertEquals("高效沟通", Journey.text(courses, 1, R.id.tv_course_title));
        Journey.tap(courses, 0);
        // The course page is checked through the intent the tap started: its target class and the
        // CourseBean passed under course_bean.
        Intent course = Journey.nextIntent();
        assertEquals(CourseParticularsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("Excel 入门", ((CourseBean) course.getSerializableExtra("course_bean")).courseName);
    }

    /**
     * The hours label adds required and optional hours done; the ring rounds the server's fraction to
     * a percent; at 100% the award (rank, medal) replaces the progress.
     */
    @Test
    public void planProgressFigures() {
        StudyPlanDetail detail = new StudyPlanDetail();
        detail.studyPlan = new StudyPlan();
        detail.studyPlan.plan_id = "p9";
        detail.studyPlan.minPeriodNum = "3";
        detail.studyPlan.planTotalNum = "4";
        detail.studyPlan.ifFinishExam = "0";
        detail.studyPlan.ranking = "2";
        detail.studyPlan.completed_progress = "0.457";
        // x1 is required with 2 of 2 hours passed, and x2 is optional with 1 of 2, so the label
        // expects 2 + 1 = 3.0 hours done. The course totals 2 + 2 and planTotalNum both come to 4.
        detail.course_list = Arrays.asList(course("x1", "1", "2", "2"), course("x2", "0", "1", "2"));
        detail.exam_list = new ArrayList<>();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyPlanLeftFragment left = StudyPlanLeftFragment.newInstance(detail, detail.studyPlan);
        // commitNow builds the fragment's view at once; after a plain commit the transaction would
        // still be pending and the lookups below would find nothing.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();

        left.refreshProgress(null);
        assertEquals("总课时：3.0/4.0", ((TextView) host.findViewById(R.id.tv_stuty_right)).getText().toString());
        // 0.457 is 45.7 percent, which rounds to 46.
        assertEquals("46%", ((TextView) host.findViewById(R.id.tv_study_progress)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_studyplan_left_progress).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.rl_studyplan_left_aword).getVisibility());

        // The detail the fragment was built from is changed in place and refreshProgress is run
        // again. 0.996 is 99.6 percent, which rounds to 100, so the award with ranking 2 is
        // expected even though the fraction is under 1.
        detail.studyPlan.completed_progress = "0.996";
        left.refreshProgress(null);
        assertEquals("100%", ((TextView) host.findViewById(R.id.tv_study_progress)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.rl_studyplan_left_progress).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_studyplan_left_aword).getVisibility());
        assertEquals("2", ((TextView) host.findViewById(R.id.tv_study_plan_rewards_ranking)).getText().toString());
    }

    private static CourseBean course(String id, String required, String passed, String total) {
        CourseBean course = new CourseBean();
        course.courseID = id;
        course.ifRequired = required;
        course.course_passClassNum = passed;
        course.course_totalClassNum = total;
        return course;
    }
}
