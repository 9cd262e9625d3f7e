/*
 * Walks the knowledge map as a logged-in learner: KnowledgeActivity lists modules, a click on the
 * first opens RecommendCourseActivity with that module's exam id, and that screen's exam and
 * course lists are read. items waits on a MixedItemAdapter until its first item has the expected
 * type and then returns all items, so each read below follows that wait. StandIn.stop ends each
 * test.
 */
package cn.com.brirerel.mooc.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.knowledge.CourseParkBean;
import cn.com.brirerel.mooc.knowledge.KnowledgeActivity;
import cn.com.brirerel.mooc.knowledge.KnowledgeBean;
import cn.com.brirerel.mooc.knowledge.RecommendCourseActivity;

/** Knowledge map: the modules with the learner's rates, then a module's recommended exam and courses. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    @Before
    public void setUp() {
        // Only the logged-in state is needed; the returned intent is ignored.
        Journey.login("13800000003");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static List<DataModel> items(RecyclerView list, int type) {
        final MixedItemAdapter adapter = (MixedItemAdapter) list.getAdapter();
        // A non-empty adapter is not enough: its first item must also be of the wanted type.
        StandIn.waitUntil(() -> adapter.getItemCount() > 0 && adapter.getItems().get(0).type == type);
        return adapter.getItems();
    }

    @Test
    public void knowledgeMapOpensRecommendedExamAndCourses() {
        KnowledgeActivity map = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        RecyclerView modules = map.findViewById(R.id.rv_message);
        // Two type 311 rows are expected, the first holding a KnowledgeBean for exam e1.
        List<DataModel> rows = items(modules, 311);
        assertEquals(2, rows.size());
        assertEquals("e1", ((KnowledgeBean) rows.get(0).object).getExamId());

        // Layout gives the list view holders, so row 0 can be found and clicked.
        modules.measure(0, 0);
        modules.layout(0, 0, 1080, 1920);
        modules.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started intent is read from the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecommendCourseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("e1", intent.getStringExtra("exam_id"));

        // The captured intent is used to build the next screen, so it carries the same exam_id
        // extra.
        RecommendCourseActivity recommend = Robolectric.buildActivity(RecommendCourseActivity.class, intent).setup().get();
        // Exams arrive as type 313 rows holding ExamList and courses as type 312 rows holding
        // CourseList; exactly one course, c1, is expected.
        List<DataModel> exams = items(recommend.findViewById(R.id.rv_exam), 313);
        assertEquals("e1", ((CourseParkBean.ExamList) exams.get(0).object).getExamId());
        List<DataModel> courses = items(recommend.findViewById(R.id.rv_course), 312);
        assertEquals(1, courses.size());
        assertEquals("c1", ((CourseParkBean.CourseList) courses.get(0).object).getCourseId());
    }
}
