package cn.com.brirerel.mooc.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.study2.StudyRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the learner studied, newest day first, and resuming it on the course page. */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordTest {

    private HjMainActivity main;

    @Before
    public void setUp() {
        main = Learner.signIn();
        Learner.listenedToLesson();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void recentlyStudiedOnTheLearningTabResumesTheLesson() {
        Journey.tab(main, 2);
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertTrue(main.findViewById(R.id.vp_fragment_container).getHeight() > 0); // the pages below the tab bar
        RecyclerView rows = main.findViewById(R.id.rv_study_record);
        StandIn.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        Journey.tap(rows, 1);
        assertEquals("课程讲解（音频）", Journey.text(rows, 1, R.id.tv_material_title));
        assertEquals(CourseParticularsActivity.class.getName(), Journey.nextScreen());
    }

    @Test
    public void studyRecordFromTheMeTabShowsTodaysLessonAndResumesIt() {
        Journey.tab(main, 3);
        main.findViewById(R.id.rl_study_record).performClick();
        RecyclerView rows = Journey.next(StudyRecordActivity.class).findViewById(R.id.rv_study_record);
        StandIn.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        Journey.tap(rows, 1);
        assertEquals(Journey.app().getString(R.string.str_today), Journey.text(rows, 0, R.id.tv_time));
        assertEquals("课程讲解（音频）", Journey.text(rows, 1, R.id.tv_material_title));
        assertEquals(CourseParticularsActivity.class.getName(), Journey.nextScreen());
    }
}
