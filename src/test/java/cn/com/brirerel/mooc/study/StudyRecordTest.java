/*
 * Checks the study record under Robolectric. setUp signs in and calls Learner.listenedToLesson, so
 * each test starts with that lesson listed under today's date, and tearDown calls StandIn.stop.
 * Two tests read the record list, once on tab 2 and once on the screen opened from tab 3, and
 * expect a tap on the lesson to open the course page. The third test first adds a downloaded
 * e-book and expects it to open in the reader.
 */
package cn.com.brirerel.mooc.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.reader_deserted.WebViewActivity;
import cn.com.brirerel.mooc.study2.StudyRecordActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the learner studied, newest day first, and resuming it on the course page or in the reader. */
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
        // Forces a measure and layout pass at a 1080 × 1920 screen so the views get real sizes;
        // the check below confirms that the page container got a height from it.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertTrue(main.findViewById(R.id.vp_fragment_container).getHeight() > 0); // the pages below the tab bar
        RecyclerView rows = main.findViewById(R.id.rv_study_record);
        // Two rows are expected, with the lesson in row 1; the tap comes before the title check
        // and the next-screen check.
        StandIn.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        Journey.tap(rows, 1);
        assertEquals("课程讲解（音频）", Journey.text(rows, 1, R.id.tv_material_title));
        assertEquals(CourseParticularsActivity.class.getName(), Journey.nextScreen());
    }

    @Test
    public void aDownloadedBookInRecentlyStudiedOpensInTheReader() throws Exception {
        // the learner has downloaded and opened the e-book m11 of c1
        MaterialBean book = new MaterialBean();
        book.courseID = "c1";
        book.materialID = "m11";
        book.materialName = "认识工作表";
        book.materialType = BaseBean.MaterialType.EPUB;
        // The same url decides the local path below and is also the address fetched below, so the
        // file lands where DownloadManager.buildEpubFilePath puts it for course c1.
        book.materialDownloadUrl = System.getProperty("mooc.server") + "files/m11.epub?id=m11";
        LocalDataStore.saveMaterials(Journey.app(), Collections.singletonList(book));
        // Stored progress for m11 makes the book a second studied item, which is why three rows
        // are awaited below instead of two.
        LocalDataStore.saveVideoProgress(Journey.app(), "3", "m11", 0, "");
        File file = new File(DownloadManager.buildEpubFilePath("c1", book.materialDownloadUrl, ".epub"));
        // Fetches the e-book synchronously with a plain OkHttpClient and writes its bytes to that
        // path; if the fetch fails, the test ends with the exception.
        Files.write(file.toPath(), new OkHttpClient().newCall(new Request.Builder().url(book.materialDownloadUrl).build()).execute().body().bytes());

        Journey.tab(main, 2);
        RecyclerView rows = main.findViewById(R.id.rv_study_record);
        StandIn.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        // both were studied today: the book's row is the first or second under the date
        Journey.tap(rows, "认识工作表".equals(Journey.text(rows, 1, R.id.tv_material_title)) ? 1 : 2);
        WebViewActivity reader = Journey.next(WebViewActivity.class);
        // Finding text from the book's content shows that the reader opened the e-book itself.
        assertTrue(Journey.readerText(reader).contains("工作簿由多个工作表组成"));
    }

    @Test
    public void studyRecordFromTheMeTabShowsTodaysLessonAndResumesIt() {
        Journey.tab(main, 3);
        main.findViewById(R.id.rl_study_record).performClick();
        RecyclerView rows = Journey.next(StudyRecordActivity.class).findViewById(R.id.rv_study_record);
        StandIn.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        Journey.tap(rows, 1);
        // The today label is read from the app's own string resource, so the check follows
        // whatever locale is running.
        assertEquals(Journey.app().getString(R.string.str_today), Journey.text(rows, 0, R.id.tv_time));
        assertEquals("课程讲解（音频）", Journey.text(rows, 1, R.id.tv_material_title));
        assertEquals(CourseParticularsActivity.class.getName(), Journey.nextScreen());
    }
}
