/*
 * Robolectric tests that drive the course details page end to end against a StubServer. Each test
 * signs in through the login screen, reaches the page from a home-screen card or a ?tid= link,
 * waits for its tabs, then works the tabs, dialogs, started activities and services. The static
 * server field is set by login and used to change server data during a test; tearDown stops it.
 * The helpers at the end find tabs by fragment class, rows by material or course id and comments
 * by text, and return -1 when nothing matches, so waits can poll for a row appearing or going
 * away.
 */
package cn.com.brirerel.mooc.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.audio.framework.MusicBGService;
import cn.com.brirerel.mooc.bean.AudioBGBean;
import cn.com.brirerel.mooc.bean.CommentBean;
import cn.com.brirerel.mooc.bean.CourseBasicBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.cart.CourseSecretActivity;
import cn.com.brirerel.mooc.download.DownloadDisposeActivity;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.exam.ExamActivity;
import cn.com.brirerel.mooc.exam.ExamineDetailActivity;
import cn.com.brirerel.mooc.imageloader2.ImageViewActivity;
import cn.com.brirerel.mooc.main_update.CourseCollectionActivity;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.MainFragment;
import cn.com.brirerel.mooc.main_update.WebLocalActivity;
import cn.com.brirerel.mooc.main_update.WebMoocActivity;
import cn.com.brirerel.mooc.main_update.labs.AnnexFragment;
import cn.com.brirerel.mooc.main_update.labs.AnnexesBean;
import cn.com.brirerel.mooc.main_update.labs.CatalogCourseFragment;
import cn.com.brirerel.mooc.main_update.labs.CommentFragment;
import cn.com.brirerel.mooc.main_update.labs.CourseOverviewFragment;
import cn.com.brirerel.mooc.main_update.labs.ExamListFragment;
import cn.com.brirerel.mooc.main_update.labs.PracticeListFragment;
import cn.com.brirerel.mooc.main_update.labs.TeacherInfoFragment;
import cn.com.brirerel.mooc.reader_deserted.WebViewActivity;
import cn.com.brirerel.mooc.share.BottomCommentActivity;
import cn.com.brirerel.mooc.start.PasswordLoginActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import stubserver.StubServer;

/**
 * The course page and what it opens, from a course card on the home tab (or a course link) against
 * the stand-in server: 13800000003 has joined c1 and c2, 13800000002 only c1; c2 is free, c3 paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePageTest {

    /**
     * Runs after each test, including failed ones, so no server stays open into the next test.
     */
    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void courseCardShowsOverviewCatalogueFilesAndTeacher() {
        CourseParticularsActivity page = fromHomeCard("13800000003", "c1");
        // Checks only that a row of type 60 appears among the overview rows, not what it shows.
        assertTrue(types(tab(page, CourseOverviewFragment.class).getDataModels()).contains(60));
        List<String> names = new ArrayList<>();
        // Rows of type 71 carry a MaterialBean; their ids are collected in list order, so the
        // assertion below fixes both which materials there are and their order.
        for (DataModel m : tab(page, CatalogCourseFragment.class).getDataModels()) {
            if (m.type == 71) names.add(((MaterialBean) m.object).materialID);
        }
        assertEquals("[m10, m11, m12, m13, m14, m15, m16]", names.toString());
        AnnexFragment files = tab(page, AnnexFragment.class);
        // The files tab fills its items from a request, and getItems is null until the answer
        // arrives, so the wait comes before indexing; get(2) is the third file.
        StandIn.waitUntil(() -> files.getItems() != null);
        assertEquals("Excel 快捷键.txt", ((AnnexesBean) files.getItems().get(2).object).getName());
        View teacher = tab(page, TeacherInfoFragment.class).getView();
        // The teacher tab sets its text after its own request returns, so this waits for the name
        // instead of asserting it at once.
        StandIn.waitUntil(() -> "王老师".equals(((TextView) teacher.findViewById(R.id.tv_teather_name)).getText().toString()));
    }

    @Test
    public void materialsOpenAsPageVideoSoundPictureAndBook() throws Exception {
        CourseParticularsActivity page = fromHomeCard("13800000003", "c1");
        CatalogCourseFragment catalogue = tab(page, CatalogCourseFragment.class);
        // A PDF material starts WebMoocActivity; the URL extra must end in the file's path, and
        // the built screen must have loaded exactly that URL into its WebView.
        tap(catalogue, row(catalogue.getDataModels(), "m15"));
        Intent web = Journey.started(WebMoocActivity.class);
        assertTrue(web.getStringExtra("WWW_URL").endsWith("/files/m15.pdf"));
        WebMoocActivity webPage = Robolectric.buildActivity(WebMoocActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("WWW_URL"), shadowOf((WebView) webPage.findViewById(R.id.wv_mooc)).getLastLoadedUrl());

        tap(catalogue, row(catalogue.getDataModels(), "m14"));
        // A video material opens a dialog whose content holds a VideoView; the START state shows
        // that playback was started. The dialog is dismissed before the next material is tapped.
        ShadowVideoView video = shadowOf(Journey.videoOf(ShadowDialog.getLatestDialog()));
        assertTrue(video.getVideoURIString().endsWith("/files/m14.mp4"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        ShadowDialog.getLatestDialog().dismiss();

        tap(catalogue, row(catalogue.getDataModels(), "m13"));
        Intent service;
        // Takes started services off the queue one by one until the music service is reached;
        // services started before it are consumed.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MusicBGService.class.getName().equals(service.getComponent().getClassName()));
        // The first track in the service's extra is the tapped sound material, with its file URL.
        ArrayList<AudioBGBean> sounds = service.getParcelableArrayListExtra("MusicBGService.musics");
        assertEquals("m13", sounds.get(0).materialId);
        assertTrue(sounds.get(0).video_audio_url.endsWith("/files/m13.mp3"));

        // Tapping the cover opens the image viewer with the course's cover image URL.
        page.findViewById(R.id.iv_particulars_cover).performClick();
        assertTrue(Journey.started(ImageViewActivity.class).getStringExtra(ImageViewActivity.URL_KEY).endsWith("/img/course-c1.png"));

        // the e-book is downloaded first, to where the reader looks for it, then shown in the reader
        File book = new File(DownloadManager.buildEpubFilePath("c1", "http://x/files/m11.epub?id=m11", ".epub"));
        // The book file is removed first, so book.isFile afterwards shows that this run downloaded
        // it.
        book.delete();
        tap(catalogue, row(catalogue.getDataModels(), "m11"));
        // Robolectric only records started services, so the test creates the download service and
        // runs its start command itself. The reader is built from the started intent before the
        // service is destroyed, and the file and page text are checked after that.
        ServiceController<DownLoadService> downloads = Journey.runStartedService(DownLoadService.class);
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class, Journey.started(WebViewActivity.class)).setup().get();
        downloads.destroy();
        assertTrue(book.isFile());
        assertTrue(Journey.readerText(reader).contains("工作簿由多个工作表组成"));
    }

    @Test
    public void freeCourseIsJoinedAtTheGateAndTheDownloadGoesOn() {
        // A free course that this account has not joined, so the join label still reads "join".
        CourseParticularsActivity page = fromLink("13800000002", "c2");
        TextView join = page.findViewById(R.id.tv_particulars_join);
        assertEquals(page.getString(R.string.str_join_course), join.getText().toString());
        View download = page.findViewById(R.id.ll_particulars_download);
        // The download area gets a raw down and up touch pair instead of performClick.
        download.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        download.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Accepting the dialog joins the course: the download screen opens for c2, the label
        // changes to joined, and c2 is stored in the local my-course table.
        confirm();
        Intent downloads = Journey.started(DownloadDisposeActivity.class);
        assertEquals("c2", ((CourseBean) downloads.getSerializableExtra("course_bean")).courseID);
        assertEquals(page.getString(R.string.str_course_joined), join.getText().toString());
        assertNotNull(HJApplication.getCourseSession().getMyCourseBeanDao().load("c2"));
    }

    @Test
    public void paidCourseStaysLocked() {
        CourseParticularsActivity page = fromLink("13800000003", "c3");
        // On the paid course the comment button only brings up the purchase question, and
        // confirming it gives the need-to-buy toast.
        page.findViewById(R.id.tv_particulars_comment).performClick();
        confirm();
        StandIn.waitUntil(() -> page.getString(R.string.str_course_need_buy).equals(ShadowToast.getTextOfLatestToast()));
        // Drains every activity the page started and fails if any of them is the comment panel.
        for (Intent i; (i = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent() != null && BottomCommentActivity.class.getName().equals(i.getComponent().getClassName()));
        }
        assertEquals("0", page.courseBean.course_ifBuy);
        assertFalse(page.hasAccess);
    }

    /** 13800000002 keeps free c2 among the favourites and adds paid c3: 免费 and its points; c3's material opens once bought. */
    @Test
    public void favouritesShowFreeOrPointsAndPaidMaterialsOpenOnceBought() {
        CourseParticularsActivity page = fromLink("13800000002", "c3");
        page.findViewById(R.id.iv_particulars_collect).performClick();
        // Collecting c3 is written to the local favourites store asynchronously; the wait is for
        // two entries, c3 plus c2, which this account already keeps.
        StandIn.waitUntil(() -> HJApplication.getCourseSession().getCourseCollectBeanDao().loadAll().size() == 2);
        CourseCollectionActivity favourites = Robolectric.buildActivity(CourseCollectionActivity.class,
                CourseCollectionActivity.newInstance(page)).setup().get();
        assertEquals("[c3, c2]", courseIds(favourites).toString());
        RecyclerView rows = favourites.findViewById(R.id.rv_course_secret);
        // Row 0 is c3 and shows its points; row 1 is free c2 and shows 免费.
        assertEquals("积分：50", Journey.text(rows, 0, R.id.tv_course_detail_score));
        assertEquals("免费", Journey.text(rows, 1, R.id.tv_course_detail_score));

        CatalogCourseFragment catalogue = tab(page, CatalogCourseFragment.class);
        // The first tap on a c3 material, before the purchase, ends with the need-to-buy toast and
        // no access.
        tap(catalogue, row(catalogue.getDataModels(), "m31"));
        confirm();
        Journey.toast(page.getString(R.string.str_course_need_buy));
        assertFalse(page.hasAccess);
        // Changes the server's data in the middle of the test so that it reports c3 as paid for
        // user 1002.
        server.markPaid("1002", "c3");
        // Without this reset, confirm would find the earlier dialog at once and click it again
        // instead of waiting for the new one.
        ShadowAlertDialog.reset();
        tap(catalogue, row(catalogue.getDataModels(), "m31"));
        confirm();
        // Access is shown by DownLoadService being started; each poll takes one started service
        // off the queue, so other services are passed over.
        StandIn.waitUntil(() -> {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return service != null && DownLoadService.class.getName().equals(service.getComponent().getClassName());
        });
    }

    @Test
    public void commentWithRatingIsPostedListedAndDeleted() {
        CourseParticularsActivity page = fromHomeCard("13800000003", "c1");
        postComment(page, 3, "例子很实用");

        CommentFragment comments = tab(page, CommentFragment.class);
        // The adapter is read once; the waits below search its items again on every pass, so they
        // see additions and removals.
        MixedItemAdapter adapter = (MixedItemAdapter) list(comments).getAdapter();
        StandIn.waitUntil(() -> comment(adapter, "例子很实用") >= 0);
        assertEquals(3, ((CommentBean) adapter.getItems().get(comment(adapter, "例子很实用")).object).comment_star);
        RecyclerView list = list(comments);
        list.findViewHolderForAdapterPosition(comment(adapter, "例子很实用")).itemView.findViewById(R.id.iv_comment_delete).performClick();
        // The wait needs both conditions: the new comment has gone and the seeded comment 讲得很清楚。
        // is still listed, so a list that is empty while it reloads does not count.
        StandIn.waitUntil(() -> comment(adapter, "例子很实用") < 0 && comment(adapter, "讲得很清楚。") >= 0);

        // a comment deleted as the page is left: the answer comes after the tab is gone
        postComment(page, 5, "再来一条");
        StandIn.waitUntil(() -> comment(adapter, "再来一条") >= 0);
        // Toasts are reset so the check below cannot match a success toast from the first delete.
        ShadowToast.reset();
        list(comments).findViewHolderForAdapterPosition(comment(adapter, "再来一条")).itemView.findViewById(R.id.iv_comment_delete).performClick();
        // commitNow removes the comments tab straight after the delete tap, so the server's answer
        // arrives after the fragment is gone; the success toast must still appear.
        page.getSupportFragmentManager().beginTransaction().remove(comments).commitNow();
        Journey.toast(page.getString(R.string.str_op_success));
    }

    /**
     * Opens the comment panel that the page started for a result, sets the stars and text,
     * submits, waits until the panel finishes, then hands RESULT_OK back to the page with the same
     * intent and no data.
     */
    private static void postComment(CourseParticularsActivity page, int stars, String text) {
        page.findViewById(R.id.tv_particulars_comment).performClick();
        Intent intent = startedForResult(page, BottomCommentActivity.class).intent;
        BottomCommentActivity panel = Robolectric.buildActivity(BottomCommentActivity.class, intent).setup().get();
        ((RatingBar) panel.findViewById(R.id.rb_bottom_comment)).setRating(stars);
        ((EditText) panel.findViewById(R.id.et_bottom_comment)).setText(text);
        panel.findViewById(R.id.tv_bottom_comment_submit).performClick();
        StandIn.waitUntil(panel::isFinishing);
        shadowOf(page).receiveResult(intent, Activity.RESULT_OK, null);
    }

    @Test
    public void examsAndPracticesOpenTheExamScreens() {
        CourseParticularsActivity page = fromHomeCard("13800000003", "c1");
        ExamListFragment exams = tab(page, ExamListFragment.class);
        // Waits until the exam list holds a row of type 81, then taps the first such row, since
        // indexOf gives the first match.
        StandIn.waitUntil(() -> exams.getDataModels() != null && types(exams.getDataModels()).contains(81));
        tap(exams, types(exams.getDataModels()).indexOf(81));
        assertEquals("c1", ((CourseBean) Journey.started(ExamineDetailActivity.class).getSerializableExtra("course")).courseID);

        PracticeListFragment practices = tab(page, PracticeListFragment.class);
        StandIn.waitUntil(() -> practices.getDataModels() != null && types(practices.getDataModels()).contains(84));
        // The same applies to the practice list with row type 84.
        tap(practices, types(practices.getDataModels()).indexOf(84));
        // A joined course: the practice starts without the purchase check.
        assertEquals(201, startedForResult(page, ExamActivity.class).requestCode);
    }

    @Test
    public void favouriteIsKeptAndExclusiveCoursesAreListed() {
        CourseParticularsActivity page = fromHomeCard("13800000003", "c1");
        page.findViewById(R.id.iv_particulars_collect).performClick();
        // The favourite counts as kept once c1 is in the local favourites store.
        StandIn.waitUntil(() -> HJApplication.getCourseSession().getCourseCollectBeanDao().load("c1") != null);
        CourseCollectionActivity favourites = Robolectric.buildActivity(CourseCollectionActivity.class,
                CourseCollectionActivity.newInstance(page)).setup().get();
        assertTrue(courseIds(favourites).contains("c1"));

        // Inserts course c5, marked secret, into the local course table under the signed-in app's
        // business id. The exclusive screen must then list c5 and no other course.
        CourseBasicBean secret = new CourseBasicBean();
        secret.setCourse_id("c5");
        secret.setCourse_name("企业文化");
        secret.setIssecret("1");
        // courseIds takes CourseSecretActivity, and is also called with CourseCollectionActivity,
        // so that class is a subclass of it.
        secret.setBusiness_id(AppUtils.getBusinessId(page));
        HJApplication.getCourseSession().getCourseBasicBeanDao().insertOrReplace(secret);
        CourseSecretActivity exclusive = Robolectric.buildActivity(CourseSecretActivity.class,
                CourseSecretActivity.newInstance(page)).setup().get();
        assertEquals("[c5]", courseIds(exclusive).toString());
    }

    @Test
    public void practiceOpensWithThePagesAccessOrAJoinedCourse() {
        // Cases for canAccessPractice: refused with neither page access nor purchase, allowed with
        // page access, refused when the practice is null even with access, and allowed once
        // course_ifBuy is "1".
        CourseBean course = new CourseBean();
        PracticeBean practice = new PracticeBean();
        assertFalse(AppUtils.canAccessPractice(course, practice, false));
        assertTrue(AppUtils.canAccessPractice(course, practice, true));
        assertFalse(AppUtils.canAccessPractice(course, null, true));
        course.course_ifBuy = "1";
        assertTrue(AppUtils.canAccessPractice(course, practice, false));
    }

    // ---------- steps ----------

    private static StubServer server;

    /** From the start screen, logs in with the login screen against a fresh stand-in server. */
    private static void login(String phone) {
        // A new server and a signed-out cache. Dialogs are reset so that confirm cannot pick up an
        // alert dialog left by an earlier test.
        server = Journey.start();
        ShadowAlertDialog.reset();
        PasswordLoginActivity login = Journey.loginScreen();
        Journey.passwordLogin(login, phone, "123456");
        // Uses peek rather than take, so the started intent stays queued for Journey.started to
        // find.
        StandIn.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // If the next screen is the agreement page, its confirm button is pressed before the login
        // goes on.
        if (WebLocalActivity.class.getName().equals(shadowOf(login).peekNextStartedActivity().getComponent().getClassName())) {
            // An account that has not accepted the agreement accepts it first.
            Robolectric.buildActivity(WebLocalActivity.class, Journey.started(WebLocalActivity.class)).setup().get()
                    .findViewById(R.id.tv_confirm).performClick();
        }
        // The login counts as done once a non-empty token is stored.
        StandIn.waitUntil(() -> !AppUtils.getToken().isEmpty());
    }

    /** The main screen's home tab: taps the card of the course. */
    private static CourseParticularsActivity fromHomeCard(String phone, String courseId) {
        login(phone);
        // The main screen is built with no intent. The home list comes from whichever fragment is
        // a MainFragment; if there is none, home stays null.
        HjMainActivity main = Robolectric.buildActivity(HjMainActivity.class).setup().get();
        RecyclerView home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) home = f.getView().findViewById(R.id.recyclerView);
        }
        final CourseListAdapter cards = (CourseListAdapter) home.getAdapter();
        // Course cards are rows of type 12 carrying a CourseBean; the wait polls until the
        // course's card appears in the adapter.
        StandIn.waitUntil(() -> card(cards, courseId) >= 0);
        Journey.tap(home, card(cards, courseId));
        return open(Journey.started(CourseParticularsActivity.class));
    }

    /** A course link (?tid=) handed to the main screen. */
    private static CourseParticularsActivity fromLink(String phone, String courseId) {
        login(phone);
        // The course id travels as the tid query parameter, and the main screen, given the link,
        // starts the course page itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://test1.platform.example/course?tid=" + courseId));
        Robolectric.buildActivity(HjMainActivity.class, link).setup();
        return open(Journey.started(CourseParticularsActivity.class));
    }

    /** The host starts the course page; its tabs are laid out once the details arrive. */
    private static CourseParticularsActivity open(Intent intent) {
        CourseParticularsActivity page = Robolectric.buildActivity(CourseParticularsActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_particulars);
        // The pager has no adapter until the course details arrive; it is then measured and laid
        // out at 1080 x 1500 by hand, and the wait on the practice tab's view marks the tabs as
        // created.
        StandIn.waitUntil(() -> pager.getAdapter() != null);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
        StandIn.waitUntil(() -> tab(page, PracticeListFragment.class).getView() != null);
        return page;
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity page, Class<? extends Activity> type) {
        // Takes activities started for a result off the queue until one matches, consuming the
        // earlier ones; it fails if none matches.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent() != null && type.getName().equals(r.intent.getComponent().getClassName())) return r;
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** Confirms the purchase check's question: join the course. */
    private static void confirm() {
        // Waits for any alert dialog, then presses its positive button.
        StandIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the page's first fragment of the requested class, or fails naming it.
     */
    private static <F extends Fragment> F tab(CourseParticularsActivity page, Class<F> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.mRecyclerView);
        // measure(0, 0) passes unspecified specs; the layout at 1080 x 1920 then binds view
        // holders, so findViewHolderForAdapterPosition can return rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void tap(Fragment tab, int position) {
        Journey.tap(list(tab), position);
    }


    /**
     * Types are kept in row order, so indexOf on this list gives an adapter position.
     */
    private static List<Integer> types(List<DataModel> rows) {
        List<Integer> types = new ArrayList<>();
        for (DataModel m : rows) types.add(m.type);
        return types;
    }

    /**
     * Returns the first type-71 row whose material id matches, or -1.
     */
    private static int row(List<DataModel> rows, String materialId) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).type == 71 && materialId.equals(((MaterialBean) rows.get(i).object).materialID)) return i;
        }
        return -1;
    }

    private static int card(CourseListAdapter cards, String courseId) {
        for (int i = 0; i < cards.getItems().size(); i++) {
            DataModel m = cards.getItems().get(i);
            if (m.type == 12 && courseId.equals(((CourseBean) m.object).courseID)) return i;
        }
        return -1;
    }

    /**
     * Items whose object is not a CommentBean are skipped; returns the first match on the text, or
     * -1.
     */
    private static int comment(MixedItemAdapter adapter, String content) {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Object o = adapter.getItems().get(i).object;
            if (o instanceof CommentBean && content.equals(((CommentBean) o).comment_content)) return i;
        }
        return -1;
    }

    private static List<String> courseIds(CourseSecretActivity screen) {
        List<String> ids = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rv_course_secret);
        for (DataModel m : ((CourseListAdapter) list.getAdapter()).getItems()) {
            // Only rows of type 6 are counted, and each one is cast to CourseBean for its id.
            if (m.type == 6) ids.add(((CourseBean) m.object).courseID);
        }
        return ids;
    }
}
