/*
 * Exercises the community centre and app sharing end to end under Robolectric. openCentre
 * navigates to the centre through ARouter and builds the activity from the captured intent. tab
 * and page then find a tab's fragment by class and return its list or its whole view. Posting
 * screens are launched from the lists, filled in, and waited on until they finish. Their result is
 * handed back with Social.returnResult, and the list is then expected to grow by one row. The
 * notice paging test seeds its own data file through the stubserver.data system property, which
 * tearDown clears again. The sharing test registers a fake messaging app with the shadow package
 * manager, so that the share intent has a target to resolve to.
 */
package cn.com.brirerel.mooc.social;

import static cn.com.brirerel.mooc.Journey.next;
import static cn.com.brirerel.mooc.Journey.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bbs.AskerCreateActivity;
import cn.com.brirerel.mooc.bbs.AskerDetailActivity;
import cn.com.brirerel.mooc.bbs.AskerListFragment;
import cn.com.brirerel.mooc.bbs.BbsCenterActivity;
import cn.com.brirerel.mooc.bbs.BbsCommentActivity;
import cn.com.brirerel.mooc.bbs.MyBbsActivity;
import cn.com.brirerel.mooc.bbs.NoticeDetailActivity;
import cn.com.brirerel.mooc.bbs.NoticeListFragment;
import cn.com.brirerel.mooc.bbs.ShareCreateActivity;
import cn.com.brirerel.mooc.bbs.ShareDetailActivity;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerBean;
import cn.com.brirerel.mooc.bbs.ShareListFragment;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MessageBean;
import cn.com.brirerel.mooc.main_update.WebMoocActivity;
import cn.com.brirerel.mooc.share.OtherShareActivity;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/** The community centre (shares, questions, notices) and sharing the app, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @After
    public void tearDown() {
        // Both steps run after every test; clearing stubserver.data matters because system
        // properties are JVM-wide, and a seed file left set by the paging test would change the
        // data of every later test.
        StandIn.stop();
        System.clearProperty("stubserver.data");
    }

    /** The home page's message icon opens the community centre. */
    private static ActivityController<BbsCenterActivity> openCentre() {
        // ARouter only produces an intent under Robolectric; the activity is then built and set up
        // from that intent, so the caller gets a controller already resumed and visible.
        ARouter.getInstance().build("/ui/bbs_center").navigation();
        Intent intent = Journey.nextIntent();
        return Robolectric.buildActivity(BbsCenterActivity.class, intent).setup();
    }

    private static RecyclerView tab(Activity centre, Class<? extends Fragment> type) {
        // Every tab's list uses the id rv_message, so the id alone cannot tell the tabs apart; the
        // fragment's class picks the page first.
        return page(centre, type).findViewById(R.id.rv_message);
    }

    private static View page(Activity centre, Class<? extends Fragment> type) {
        // Scans the centre's attached fragments for the first one of the requested class; if none
        // is attached, the AssertionError names the tab that was missing.
        for (Fragment f : ((BbsCenterActivity) centre).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * Reads a TextView by id as a String; a view of another type fails with a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the app's start: signed in, the home page's message icon opens the centre. */
    @Test
    public void centreListsSharesQuestionsNoticesAndMyPosts() {
        // Starts from the home page rather than openCentre, so this test also covers the message
        // icon's route into the centre.
        Social.home("13800000003").findViewById(R.id.iv_home_message).performClick();
        BbsCenterActivity centre = Social.nextOf(BbsCenterActivity.class);
        Social.waitRows(tab(centre, ShareListFragment.class), 300, 2);
        Social.waitRows(tab(centre, AskerListFragment.class), 301, 2);
        // The three lists load independently, so each one is waited on separately with its own row
        // type and expected count.
        Social.waitRows(tab(centre, NoticeListFragment.class), 230, 3);

        // In the centre, tv_confirm leads to the user's own posts, where one post is expected.
        centre.findViewById(R.id.tv_confirm).performClick();
        MyBbsActivity mine = next(MyBbsActivity.class);
        Social.waitRows(mine.findViewById(R.id.rv_my_bbs), 308, 1);
    }

    @Test
    public void readPostAndComment() {
        Social.signIn("13800000002");
        RecyclerView shares = tab(openCentre().get(), ShareListFragment.class);
        Social.waitRows(shares, 300, 2);
        Journey.tap(shares, 0);
        ShareDetailActivity detail = next(ShareDetailActivity.class);
        // The title and the comment header are waited on together, so the detail is checked only
        // after its load has filled both; the header then shows one comment.
        StandIn.waitUntil(() -> text(detail, R.id.tv_share_title).equals("Excel 小技巧分享")
                && text(detail, R.id.tv_comment_header).equals("全部评论（1）"));
        RecyclerView pictures = detail.findViewById(R.id.rv_pic);
        Social.waitRows(pictures, 305, 1);
        Journey.tap(pictures, 0);
        // Tapping a picture should show a dialog; the latest shadow dialog is checked for
        // isShowing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the picture full screen

        detail.findViewById(R.id.ll_share_publish).performClick();
        BbsCommentActivity comment = next(BbsCommentActivity.class);
        ((EditText) comment.findViewById(R.id.et_comment_content)).setText("学到了");
        comment.findViewById(R.id.tv_comment_send).performClick();
        // The comment screen finishes once the server accepts the comment; only then is its result
        // passed back to the detail.
        StandIn.waitUntil(comment::isFinishing);
        Social.returnResult(detail, comment);
        // After the result comes back, the detail reloads and the header count goes from 1 to 2.
        StandIn.waitUntil(() -> text(detail, R.id.tv_comment_header).equals("全部评论（2）"));
    }

    /** Each list's button publishes: a share, and a question with one of the platform's rewards (5/10/20). */
    @Test
    public void publishShareAndAskQuestionWithReward() {
        Social.signIn("13800000003");
        BbsCenterActivity centre = openCentre().get();
        RecyclerView shares = tab(centre, ShareListFragment.class);
        Social.waitRows(shares, 300, 2);
        page(centre, ShareListFragment.class).findViewById(R.id.fab_publish).performClick();
        ShareCreateActivity share = next(ShareCreateActivity.class);
        ((EditText) share.findViewById(R.id.et_share_title)).setText("周报模板");
        ((EditText) share.findViewById(R.id.et_share_content)).setText("按项目分段写。");
        share.findViewById(R.id.tv_confirm).performClick();
        StandIn.waitUntil(share::isFinishing);
        Social.returnResult(centre, share);
        // The new share appears as a third row once the result has reached the centre.
        Social.waitRows(shares, 300, 3);

        RecyclerView questions = tab(centre, AskerListFragment.class);
        Social.waitRows(questions, 301, 2);
        page(centre, AskerListFragment.class).findViewById(R.id.fab_publish).performClick();
        AskerCreateActivity ask = next(AskerCreateActivity.class);
        // The reward labels are waited on before a radio button is chosen; the second option must
        // read "10积分", which is what the test expects the new question to carry.
        StandIn.waitUntil(() -> text(ask, R.id.rb_score_second).equals("10积分"));
        ((RadioButton) ask.findViewById(R.id.rb_score_second)).setChecked(true);
        ((EditText) ask.findViewById(R.id.et_asker_content)).setText("怎样冻结表格首行？");
        ask.findViewById(R.id.tv_confirm).performClick();
        StandIn.waitUntil(ask::isFinishing);
        Social.returnResult(centre, ask);
        Social.waitRows(questions, 301, 3);
        // The new question is the third row, index 2, and its bean must carry the 10 points picked
        // above.
        assertEquals(10, ((BbsAskerBean) Social.rows(questions).get(2).object).getScore());
    }

    /** 13800000002 asked qa1: answering adds an answer; accepting one closes the question for further accepts. */
    @Test
    public void answerAndAcceptInOwnQuestion() {
        Social.signIn("13800000002");
        RecyclerView questions = tab(openCentre().get(), AskerListFragment.class);
        Social.waitRows(questions, 301, 2);
        Journey.tap(questions, 0);
        AskerDetailActivity detail = next(AskerDetailActivity.class);
        RecyclerView answers = detail.findViewById(R.id.rv_answer);
        Social.waitRows(answers, 307, 1);

        ((EditText) detail.findViewById(R.id.et_answer_content)).setText("把两列都设成文本格式。");
        detail.findViewById(R.id.tv_answer_send).performClick();
        // Sending an answer grows the answer list from one row to two.
        Social.waitRows(answers, 307, 2);
        // The owner of the question sees an accept button on the first answer.
        View accept = row(answers, 0).findViewById(R.id.rtv_accept);
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();
        StandIn.waitUntil(() -> text(detail, R.id.tv_asker_state).equals("已采纳"));
        // After accepting, the state text changes, the accept button is gone and the taken mark
        // shows, so no further accept can be made from that row.
        StandIn.waitUntil(() -> row(answers, 0).findViewById(R.id.rtv_accept).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(answers, 0).findViewById(R.id.iv_taked).getVisibility());
        // The detail sets RESULT_OK, which the screen that opened it receives once it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /** An unread notice shows the dot until it is opened; back in the list it shows as read. */
    @Test
    public void openingNoticeMarksItRead() {
        Social.signIn("13800000003");
        ActivityController<BbsCenterActivity> centre = openCentre();
        RecyclerView notices = tab(centre.get(), NoticeListFragment.class);
        Social.waitRows(notices, 230, 3);
        assertEquals(View.VISIBLE, row(notices, 0).findViewById(R.id.redpoint_read).getVisibility());

        // Keeps the model object shown at row 0, so that the reload below can be detected by a new
        // object at that position.
        Object shown = Social.rows(notices).get(0).object;
        Journey.tap(notices, 0);
        NoticeDetailActivity detail = next(NoticeDetailActivity.class);
        assertEquals("欢迎使用", text(detail, R.id.tv_notice_title));
        // Waits until OkHttp has no running calls, so the request that opening the notice sends
        // has finished before the list reloads; otherwise the reload could still return the notice
        // as unread.
        StandIn.waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Pausing and resuming the centre's controller plays a return from the detail, which makes
        // the notice list reload.
        centre.pause().resume(); // back in the centre the list reloads from the server
        StandIn.waitUntil(() -> Social.rows(notices).get(0).object != shown);
        // The reloaded first notice has state "true" and no dot, while the second notice, which
        // was never opened, keeps its dot.
        assertEquals("true", ((MessageBean) Social.rows(notices).get(0).object).state);
        assertEquals(View.GONE, row(notices, 0).findViewById(R.id.redpoint_read).getVisibility());
        assertEquals(View.VISIBLE, row(notices, 1).findViewById(R.id.redpoint_read).getVisibility());
    }

    /** Twelve notices come in two pages of ten and two, each once. */
    @Test
    public void noticesLoadPageByPage() throws Exception {
        // The seed file is read from a path relative to the working directory, so the test must
        // run from the module root.
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject();
        JsonArray messages = data.getAsJsonArray("messages");
        // Copies the first message nine times with ids n4 to n12; added to the three in the seed,
        // this makes 12 notices.
        for (int i = 4; i <= 12; i++) {
            JsonObject m = messages.get(0).getAsJsonObject().deepCopy();
            m.addProperty("message_id", "n" + i);
            messages.add(m);
        }
        // The edited data goes to a temporary file, which is deleted when the JVM exits.
        File seed = File.createTempFile("notices", ".json");
        seed.deleteOnExit();
        Files.write(seed.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Setting the property before sign-in points the data load at this file; tearDown clears
        // it afterwards.
        System.setProperty("stubserver.data", seed.getPath());

        Social.signIn("13800000003");
        RecyclerView notices = tab(openCentre().get(), NoticeListFragment.class);
        // Waits for at least 10 notices, the size of the first page.
        StandIn.waitUntil(() -> Social.count(notices, 230) >= 10);
        // Fetching row 9, the last row of the first page, is what is expected to bring in the
        // second page of 2.
        row(notices, 9);
        Social.waitRows(notices, 230, 12);
        // Collects the ids of the notice rows only; a page loaded twice would repeat ids, so a set
        // of exactly 12 ids proves each notice came once.
        Set<String> ids = new HashSet<>();
        for (DataModel m : Social.rows(notices)) {
            if (m.type == 230) {
                ids.add(((MessageBean) m.object).message_id);
            }
        }
        assertEquals(12, ids.size());
    }

    /** Me > share the app: with WeChat installed, its tile hands the app's link to WeChat. */
    @Test
    public void shareTheAppToWeChat() {
        // Installs a package with a share activity that accepts ACTION_SEND of text/plain, so the
        // shadow package manager can resolve a share intent to it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(Journey.app().getPackageManager()).installPackage(weChat);
        ComponentName shareUi = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareUI");
        shadowOf(Journey.app().getPackageManager()).addActivityIfNotPresent(shareUi);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addDataType throws a checked exception on a malformed MIME type; it is rethrown
        // unchecked, since the fixed type here is expected to parse.
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Journey.app().getPackageManager()).addIntentFilterForActivity(shareUi, filter);

        WebMoocActivity page = Robolectric.buildActivity(WebMoocActivity.class,
                WebMoocActivity.newInstance(Journey.app(), "")).setup().get();
        GridView targets = page.findViewById(R.id.gv_share);
        // The share page is expected to offer two targets.
        assertEquals(2, targets.getAdapter().getCount());
        // performItemClick needs a view, so the adapter builds the tile for position 0 and the
        // click is made on it.
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        OtherShareActivity share = next(OtherShareActivity.class);
        // The intent that the share activity sends must be ACTION_SEND aimed at the installed
        // package, with the app's link in EXTRA_TEXT.
        Intent sent = Journey.nextIntent();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://app.partner.example/edu/index.jsp"));
        // The share activity reports RESULT_OK after it hands the intent on.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }
}
