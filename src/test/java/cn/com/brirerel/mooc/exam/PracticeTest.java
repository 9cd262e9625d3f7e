/*
 * Checks practising: the practice list of the user's joined courses, and answering
 * QuestionCardBean cards in ExamActivity, where each tap is graded into the shared
 * ExamData.questionList and the last question leads to a result grid. card builds a question whose
 * text is lines, the stem first and then one line per option. answering opens ExamActivity in mode
 * 6 with the cards and runs the main looper for 300 ms so the first page exists. The exam Session
 * helpers choose a page and tap rows, row 1 being option A. Screens are 360×800 dp, except one
 * test at 320×480.
 */
package cn.com.brirerel.mooc.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.exam.model.ExamData;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;
import cn.com.brirerel.mooc.practice.PracticeMoreActivity;
import cn.com.brirerel.mooc.util.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Practising: the joined courses' practices, answering question cards with the result grid, and the answer checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PracticeTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * isRight "0" marks a card not graded yet; answerChecks relies on it staying "0" when an
     * answer is refused.
     */
    private static QuestionCardBean card(String id, String type, String question, String answer) {
        QuestionCardBean card = new QuestionCardBean();
        card.qID = id;
        card.typeName = type;
        card.question = question;
        card.answer = answer;
        card.isRight = "0";
        card.isCollect = "0";
        return card;
    }

    /**
     * Mode 6 is the mode these practice tests answer in.
     */
    private static Activity answering(QuestionCardBean... cards) {
        Intent intent = ExamActivity.newInstance(RuntimeEnvironment.getApplication(), 6, new ArrayList<>(Arrays.asList(cards)));
        Activity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        Session.idle(300);
        return exam;
    }

    @Test
    public void practisesOfTheJoinedCoursesOpenForAnswering() {
        Journey.login("13800000003");
        // the home page stores the joined courses first; the practice list keeps only stored ones
        HttpUtil.getUserCourseList2(RuntimeEnvironment.getApplication(), (LoadCallback) null);
        // The practice list keeps only stored courses, so the wait is for both joined courses to
        // be in LocalDataStore.
        StandIn.waitUntil(() -> LocalDataStore.getCourses(RuntimeEnvironment.getApplication()).size() == 2);
        Activity practices = Robolectric.buildActivity(PracticeMoreActivity.class).setup().get();
        RecyclerView list = practices.findViewById(R.id.rv_practice_more);
        // Four rows are expected: a type 100 row first, practice pr1 in row 1 and a type 84 row
        // last.
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        List<DataModel> rows = ((DataAdapter) list.getAdapter()).getItems();
        assertEquals(100, rows.get(0).type);
        assertEquals("pr1", ((PracticeBean) rows.get(1).object).practiceID);
        assertEquals(84, rows.get(3).type);

        list.getChildAt(1).performClick();
        Intent started = Journey.nextIntent();
        assertEquals(ExamActivity.class.getName(), started.getComponent().getClassName());
        // A practice opens ExamActivity in mode 0 and carries the practice itself as an extra.
        assertEquals(0, started.getIntExtra("mode", -1));
        assertEquals("pr1", ((PracticeBean) started.getSerializableExtra("practice")).practiceID);
    }

    @Test
    public void answeredCardsEndInTheResultGrid() {
        Activity exam = answering(
                card("q1", "1", "Sum?\nSUM\nAVERAGE", "A"),
                card("q2", "2", "Charts?\nbar\nline\npie\nparagraph", "ABC"),
                card("q3", "3", "A1 is column 1, row 1.", "A"));
        ListView single = Session.page(exam, 0);
        // In a two-option single choice, rows 1 and 2 are the options and row 3 holds the next
        // button, hence button row 3 below with no rows tapped.
        Session.answer(single, 0, 0, 2);                            // B: wrong, graded on the tap
        Session.answer(single, 3, R.id.btn_mcq_next, new int[0]);
        // With four options, rows 1 to 4 are A to D and row 5 holds the submit button.
        Session.answer(Session.page(exam, 1), 5, R.id.btn_mcq_submit, 1, 2, 3); // ABC: right
        ListView judgement = Session.page(exam, 2);
        Session.answer(judgement, 0, 0, 1);                         // true: right
        Session.answer(judgement, 3, R.id.btn_mcq_next, new int[0]); // past the last question

        assertTrue(Session.shown(exam, R.id.ll_exam_result));
        // q2 and q3 are right and q1 wrong, so two right and one wrong.
        assertEquals("答对2题，答错1题", ((TextView) exam.findViewById(R.id.tv_exam_result_score)).getText().toString());
        GridView grid = exam.findViewById(R.id.gv_exam_result);
        // Grid items follow question order: q1 red, q2 and q3 green.
        assertEquals(1, grid.getAdapter().getItemViewType(0)); // red
        assertEquals(2, grid.getAdapter().getItemViewType(1)); // green
        assertEquals(2, grid.getAdapter().getItemViewType(2));
    }

    @Test
    public void aQuestionPageIsShownAgainWhenTheScreenIsRecreated() {
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, ExamActivity.newInstance(
                RuntimeEnvironment.getApplication(), 6, Arrays.asList(card("r1", "1", "Sum?\nSUM\nAVERAGE", "A")))).setup();
        Session.idle(300);
        // The page is rebuilt, so the tap below must reach the new page's list for grading to
        // work.
        controller.recreate(); // as after a rotation: the page comes back through its no-arg constructor
        Session.idle(300);
        Session.answer(Session.page(controller.get(), 0), 0, 0, 1); // A: right, graded on the tap
        // ExamData.questionList is shared, so grading on the recreated page still shows here.
        assertEquals("1", ExamData.questionList.get(0).isRight);
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void aMockExamQuestionLongerThanTheScreen() {
        // Eight repeated lines make eight options, A to H on rows 1 to 8.
        String option = "\nA long option that wraps over several lines of the small screen, as real exam options do";
        Activity exam = Robolectric.buildActivity(ExamActivity.class, ExamActivity.newInstance(RuntimeEnvironment.getApplication(), 2,
                Arrays.asList(card("x1", "2", "Which apply?" + option.repeat(8), "AH")))).setup().get();
        ListView list = Session.page(exam, 0); // mode 2: a mock exam; the last options start off screen
        // The small screen leaves row 8 (option H) below the visible rows.
        assertTrue(list.getLastVisiblePosition() < 8);
        Session.answer(list, 0, 0, 1);
        list.setSelection(8);
        Session.idle(300);
        // getChildAt counts only visible children, so row 8 is found at 8 minus the first visible
        // position.
        list.performItemClick(list.getChildAt(8 - list.getFirstVisiblePosition()), 8, 8);
        // Each option is a bit: A is 1 and H is 128, so A plus H gives 129.
        assertEquals(129, ExamData.questionList.get(0).userAnswer); // A and H
        // No submit button is tapped here, yet the card is graded right once both options are
        // picked.
        assertEquals("1", ExamData.questionList.get(0).isRight);
    }

    @Test
    public void answerChecks() {
        // Three options x, y, z sit on rows 1 to 3, so the submit button is on row 4.
        Activity exam = answering(
                card("m1", "2", "Pick two\nx\ny\nz", "AC"),
                card("m2", "2", "Pick two\nx\ny\nz", "AC"),
                card("j1", "3", "The sun is cold.", "B"));
        // a multiple choice needs two options: one is refused and not graded
        Session.answer(Session.page(exam, 0), 4, R.id.btn_mcq_submit, 1);
        // Still "0": the single pick was refused and left ungraded.
        assertEquals("0", ExamData.questionList.get(0).isRight);
        // every right option and no other: AB of AC is wrong
        Session.answer(Session.page(exam, 1), 4, R.id.btn_mcq_submit, 1, 2);
        assertEquals("2", ExamData.questionList.get(1).isRight);
        // A is 1 and B is 2, so the stored answer is 3.
        assertEquals(3, ExamData.questionList.get(1).userAnswer);
        // judgement: row 1 is "true", so for a false statement it is wrong
        Session.answer(Session.page(exam, 2), 0, 0, 1);
        assertEquals("2", ExamData.questionList.get(2).isRight);
    }
}
