/*
 * Shows one course in seven tabbed pages and opens its materials, exams and practices. onCreate
 * reads the course from the intent, shows its cached join and favourite state, and asks the server
 * for a fresh copy of the course. That answer, success or failure, leads to the detail request,
 * whose lists (or, on failure, the ones stored locally) build the pages exactly once. Opening an
 * item, joining and toggling the favourite all run through server callbacks that update the shared
 * courseBean, hasAccess and the course database, then redraw the bottom bar. EventBus events
 * reopen a material once its file has downloaded and keep the catalogue selection in step with
 * background playback.
 */
package cn.com.brirerel.mooc.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.audio.framework.MusicBGService;
import cn.com.brirerel.mooc.audio.framework.VideoPlayEvent;
import cn.com.brirerel.mooc.bean.AudioBGBean;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseCollectBean;
import cn.com.brirerel.mooc.bean.CourseDetailBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.bean.MyCourseBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.DownloadDisposeActivity;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.download.library.DownloadManager2;
import cn.com.brirerel.mooc.exam.ExamineDetailActivity;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.imageloader2.ImageViewActivity;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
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
import cn.com.brirerel.mooc.reader_deserted.util.ContainerHolder;
import cn.com.brirerel.mooc.synchronize.SynchronizeTools;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.FileCipher;
import cn.com.brirerel.mooc.util.FileUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.xevent.DownloadEvent;
import cn.com.brirerel.openlibrary.picker.lib.model.PickerConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.readium.sdk.android.Container;
import org.readium.sdk.android.EPub3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Course page: overview, catalogue, files, teacher, comments, exams and practices of one course,
 * with joining, favourites, comments and downloads. Downloading, commenting, practising and
 * studying a course that is not joined go through checkPurchase. Its listeners are lambdas and
 * named classes only: the files CourseParticularsActivity$6, $18, $26 and $65 beside it hold the
 * others.
 */
public class CourseParticularsActivity extends BaseActivity {

    /** Run once the course may be used: joined before, or joined now through the server. */
    interface OnConfirmedListener {
        /**
         * Called straight away by checkPurchase when the course is already joined, or by
         * JoinCallback after the server has joined it; callers pass lambdas that repeat the same
         * open call, which then finds course_ifBuy set to "1".
         */
        void onConfirmed();
    }

    /**
     * Set to this in onCreate and used as the context for dialogs, intents and server calls.
     */
    Activity mActivity;
    /**
     * Replaced by CourseCallback with the server's copy, so fragments built in setupPages receive
     * whichever instance is current at that moment.
     */
    CourseBean courseBean;
    /**
     * Starts as the intent's material and then follows the material last opened by openMaterial;
     * getMaterialBean returns it.
     */
    private MaterialBean materialBean;
    /** Whether this page has confirmed that the user may use the course. */
    boolean hasAccess = false;

    /**
     * Empty until setupPages copies the material list into it; playInBackground builds its
     * playlist from this list.
     */
    List<MaterialBean> dataList = new ArrayList<>();
    private List<ExamineBean> examines = new ArrayList<>();
    private List<PracticeBean> practices = new ArrayList<>();

    ImageView downloadIcon;
    TextView downloadText;
    View anchorView;
    private TextView joinText;
    private ImageView collectIcon;
    private ViewPager viewPager;

    /**
     * Its emptiness is what lets setupPages run only once. The order of entries must match the tab
     * titles array, because the adapter indexes both by position.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Tracked by PageListener and set directly in setupPages for the first page shown.
     */
    Fragment currentFragment;
    Fragment practiceFragment;
    private CatalogCourseFragment catalogFragment;
    private CommentFragment commentFragment;
    private ExamListFragment examFragment;
    private AnnexFragment annexFragment;
    /** A document page is open and its study time is being counted. */
    private boolean studying = false;
    /** The material whose file is being downloaded to open it. */
    private MaterialBean waiting;

    /**
     * from: where the page was opened (99 course cards, 103 bought courses, 104 practice list, 105
     * study records, which also pass the material to continue with).
     */
    public static Intent newInstance(Context context, CourseBean course, MaterialBean material, int from) {
        // The keys written here are the ones onCreate reads back.
        Intent intent = new Intent(context, CourseParticularsActivity.class);
        intent.putExtra("course_bean", course);
        intent.putExtra("material_bean", material);
        intent.putExtra("from_type", from);
        return intent;
    }

    public MaterialBean getMaterialBean() {
        return materialBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_particulars);
        mActivity = this;
        courseBean = (CourseBean) getIntent().getSerializableExtra("course_bean");
        materialBean = (MaterialBean) getIntent().getSerializableExtra("material_bean");
        // Without a course the page has nothing to show, so it closes before any view or EventBus
        // setup.
        if (courseBean == null) {
            finish();
            return;
        }
        // A course already marked as joined needs no purchase check.
        hasAccess = isJoined(courseBean);

        View toolbar = findViewById(R.id.rl_particulars_toolbar);
        BaseActivity.setViewBgColor(toolbar, BaseActivity.colorBlue);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(courseBean.courseName);
        ImageView back = (ImageView) findViewById(R.id.iv_toolbar_back);
        back.setImageResource(R.drawable.ic_return);
        back.setOnClickListener(v -> finish());
        collectIcon = (ImageView) findViewById(R.id.iv_particulars_collect);
        collectIcon.setOnClickListener(v -> toggleCollect());

        ImageView cover = (ImageView) findViewById(R.id.iv_particulars_cover);
        if (!TextUtils.isEmpty(courseBean.coursePricture)) {
            ImageLoaderProvider.getLoader().displayUrl(cover, courseBean.coursePricture);
        }
        cover.setOnClickListener(v -> showPicture(courseBean.coursePricture));
        joinText = (TextView) findViewById(R.id.tv_particulars_join);
        // Joining only, with nothing to run afterwards; JoinCallback redraws the button itself
        // through showCourseState.
        joinText.setOnClickListener(v -> checkPurchase(courseBean, () -> { }));

        anchorView = findViewById(R.id.ll_particulars_bottom);
        downloadIcon = (ImageView) findViewById(R.id.iv_particulars_download);
        downloadText = (TextView) findViewById(R.id.tv_particulars_download);
        findViewById(R.id.ll_particulars_download).setOnTouchListener(new CourseParticularsActivity$18(this));
        findViewById(R.id.tv_particulars_comment).setOnClickListener(new CourseParticularsActivity$26(this));

        viewPager = (ViewPager) findViewById(R.id.vp_particulars);
        // Shows the state carried in by the intent until the server's copy arrives.
        showCourseState();
        // Needed for onDownloadEvent and onVideoPlay, and must be undone in onDestroy.
        EventBus.getDefault().register(this);
        loadCourse();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a page opened through study(), so its study time stops here; clearing the flag
        // first means it stops only once.
        if (studying) {
            studying = false;
            SynchronizeTools.pauseStudy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On an early finish, when no course was passed, onCreate returns before registering, so
        // unregister is skipped in that case.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the comment list only for a result with code 300 and RESULT_OK, and only while
        // the comment fragment has a view.
        if (requestCode == 300 && resultCode == RESULT_OK && commentFragment != null && commentFragment.getView() != null) {
            commentFragment.resetAndLoad();
        }
    }

    private static boolean isJoined(CourseBean course) {
        // A null course counts as not joined. Only course_ifBuy equal to "1", ignoring case,
        // counts as joined.
        return course != null && "1".equalsIgnoreCase(course.course_ifBuy);
    }

    private void showCourseState() {
        joinText.setText(isJoined(courseBean) ? R.string.str_course_joined : R.string.str_join_course);
        // The join button is disabled once the course is joined, so joining cannot be asked for
        // twice.
        joinText.setEnabled(!isJoined(courseBean));
        collectIcon.setImageResource("1".equals(courseBean.course_ifCollect)
                ? R.drawable.icon_course_collected : R.drawable.icon_course_collect);
    }

    // ---------- loading ----------

    /** Refreshes the course from the server, then loads its details; the tabs follow. */
    private void loadCourse() {
        HttpUtil.getCourseById(courseBean.courseID, new CourseCallback());
    }

    private class CourseCallback extends SimpleCallback {
        @Override
        public void onUpdate(Object value) {
            CourseBean fresh = (CourseBean) value;
            // A null answer, or one for another course ID, leaves the current course in place; the
            // details are loaded either way.
            if (fresh != null && courseBean.courseID.equals(fresh.courseID)) {
                // An answer without a picture keeps the cover already shown.
                if (TextUtils.isEmpty(fresh.coursePricture)) {
                    fresh.coursePricture = courseBean.coursePricture;
                }
                courseBean = fresh;
                // Uses OR so that access granted earlier on this page is never taken back by the
                // refresh.
                hasAccess = hasAccess || isJoined(courseBean);
                LocalDataStore.insertCourse(HJApplication.getAppContext(), courseBean);
                showCourseState();
            }
            // Runs on success and on failure alike, so the pages are always built.
            loadDetail();
        }

        @Override
        void onFailed() {
            loadDetail();
        }
    }

    private void loadDetail() {
        HttpUtil.getCourseDetail(HJApplication.getAppContext(), courseBean, new DetailCallback());
    }

    private class DetailCallback extends SimpleCallback {
        @Override
        public void onUpdate(Object value) {
            CourseDetailBean detail = (CourseDetailBean) value;
            Context context = HJApplication.getAppContext();
            // The lists are stored so a later offline visit can rebuild the pages from them in
            // onFailed.
            LocalDataStore.replaceMaterials(context, detail.mblists);
            LocalDataStore.saveExamines(context, detail.eblists);
            LocalDataStore.savePractices(context, detail.pblists);
            setupPages(detail.mblists, detail.eblists, detail.pblists);
        }

        @Override
        void onFailed() {
            // Offline: the details stored the last time.
            Context context = HJApplication.getAppContext();
            setupPages(LocalDataStore.getMaterialsOfCourse(context, courseBean.courseID),
                    LocalDataStore.getExaminesOfCourse(context, courseBean.courseID),
                    LocalDataStore.getPracticesOfCourse(context, courseBean.courseID));
        }
    }

    private void setupPages(List<MaterialBean> materials, List<ExamineBean> exams, List<PracticeBean> practiceList) {
        // Ignores a call after the page is finishing, or once pages exist, so only the first set
        // of lists ever shown is used.
        if (isFinishing() || !fragments.isEmpty()) {
            return;
        }
        // Null lists become empty copies, so later loops and fragment calls never see null.
        dataList = materials != null ? new ArrayList<>(materials) : new ArrayList<MaterialBean>();
        examines = exams != null ? new ArrayList<>(exams) : new ArrayList<ExamineBean>();
        practices = practiceList != null ? new ArrayList<>(practiceList) : new ArrayList<PracticeBean>();
        // The course now carries the same practice list object that is handed to the fragments.
        courseBean.practiceBeen_list = practices;

        // These fields keep the fragments that callbacks need later: the catalogue for selection,
        // comments for reload, and annex and exam for item lookups.
        catalogFragment = CatalogCourseFragment.newInstance(courseBean, dataList, new MaterialClickListener());
        annexFragment = AnnexFragment.newInstance(courseBean, practices, examines, new AnnexClickListener());
        commentFragment = CommentFragment.newInstance(courseBean, null);
        examFragment = ExamListFragment.newInstance(courseBean, practices, examines, new ExamClickListener());
        practiceFragment = PracticeListFragment.newInstance(courseBean, practices, examines, new CourseParticularsActivity$65(this));
        // Resulting positions: 0 overview, 1 catalogue, 2 annexes, 3 teacher, 4 comments, 5 exams,
        // 6 practices.
        fragments.add(CourseOverviewFragment.newInstance(courseBean, practices, examines, new CourseParticularsActivity$6(this)));
        fragments.add(catalogFragment);
        fragments.add(annexFragment);
        fragments.add(TeacherInfoFragment.newInstance(courseBean, practices, examines, null));
        fragments.add(commentFragment);
        fragments.add(examFragment);
        fragments.add(practiceFragment);
        String[] titles = getResources().getStringArray(R.array.course_particulars_tabs);

        // A limit equal to the page count keeps every page alive, so the catalogue and comment
        // fragments keep their views while other tabs are shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new CoursePagerAdapter(getSupportFragmentManager(), titles));
        viewPager.addOnPageChangeListener(new PageListener());
        ((TabLayout) findViewById(R.id.tl_particulars)).setupWithViewPager(viewPager);
        // Opened from a study record: continue with that material in the catalogue.
        int first = materialBean != null ? 1 : 0;
        // For example, with a material from a study record first is 1, which selects the catalogue
        // tab, and the material then opens.
        viewPager.setCurrentItem(first);
        // Set here so it is correct even when no page change is reported, as when position 0 is
        // already current.
        currentFragment = fragments.get(first);
        if (materialBean != null) {
            openMaterial(materialBean);
        }
    }

    private class CoursePagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        CoursePagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles array needs at least as many entries as there are fragments.
            return titles[position];
        }
    }

    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            currentFragment = fragments.get(position);
        }
    }

    // ---------- purchase gate ----------

    /**
     * A joined course goes on at once. Otherwise the user is asked to join: the server joins a
     * free course and refuses a paid one, which stays locked until it is bought.
     */
    void checkPurchase(final CourseBean course, final OnConfirmedListener listener) {
        // The listener runs synchronously here, before checkPurchase returns.
        if (isJoined(course)) {
            hasAccess = true;
            listener.onConfirmed();
            return;
        }
        // Cancel only closes the dialog; the listener is then never called, and the item stays
        // closed.
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.str_join_course)
                .setMessage(getString(R.string.str_join_course_message, course.courseName))
                .setPositiveButton(R.string.str_join_course, (dialog, which) ->
                        HttpUtil.joinCourse(mActivity, course.courseID, new JoinCallback(course, listener)))
                .setNegativeButton(R.string.str_cancel, null)
                .show();
    }

    private class JoinCallback extends SimpleCallback {
        private final CourseBean course;
        private final OnConfirmedListener listener;

        JoinCallback(CourseBean course, OnConfirmedListener listener) {
            this.course = course;
            this.listener = listener;
        }

        @Override
        public void onUpdate(Object value) {
            // Both the course passed in and the page's course are marked, since the purchase check
            // may be given either.
            course.course_ifBuy = "1";
            courseBean.course_ifBuy = "1";
            hasAccess = true;
            try {
                // A failure to write this join record is only logged, so the join is still
                // confirmed.
                HJApplication.getCourseSession().getMyCourseBeanDao().insertOrReplace(
                        new MyCourseBean(course.courseID, TimeUtils.formatDateTime(System.currentTimeMillis())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LocalDataStore.insertCourse(HJApplication.getAppContext(), courseBean);
            showCourseState();
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_join_course_success));
            // Called last, after the state is updated, so a repeated open call sees the course as
            // joined.
            listener.onConfirmed();
        }

        @Override
        public void onProgress(int result) {
            // Replaces SimpleCallback's handling: results 2 and 3 ask the user to log in again,
            // and every other result shows the toast instead of calling onFailed.
            if (result == 2 || result == 3) {
                AppUtils.relogin(mActivity);
            } else {
                // 6: a paid course that has not been bought.
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_course_need_buy));
            }
        }
    }

    // ---------- favourites ----------

    private void toggleCollect() {
        // A flag of "1" removes the favourite; any other value, null included, adds it.
        boolean collect = !"1".equals(courseBean.course_ifCollect);
        HttpUtil.collectCourse(mActivity, courseBean.courseID, collect, new CollectCallback(collect));
    }

    /** Keeps the favourite in the course DB as the server now has it. */
    private class CollectCallback extends SimpleCallback {
        private final boolean collect;

        CollectCallback(boolean collect) {
            this.collect = collect;
        }

        @Override
        public void onUpdate(Object value) {
            // Changed only after the server accepts the request; on failure onFailed does nothing,
            // so the icon stays as it was.
            courseBean.course_ifCollect = collect ? "1" : "0";
            try {
                if (collect) {
                    HJApplication.getCourseSession().getCourseCollectBeanDao().insertOrReplace(
                            new CourseCollectBean(courseBean.courseID, TimeUtils.formatDateTime(System.currentTimeMillis())));
                } else {
                    // Removing uses the course ID as the key, the same ID the insert above writes.
                    HJApplication.getCourseSession().getCourseCollectBeanDao().deleteByKey(courseBean.courseID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showCourseState();
        }
    }

    // ---------- opening what the tabs list ----------

    /** Opens an exam of the course once the course may be used. */
    void openExamine(final ExamineBean exam) {
        // When AppUtils.checkExamAvailable refuses, the purchase check runs first and, once
        // confirmed, openExamine is called again with the same exam.
        if (!AppUtils.checkExamAvailable(courseBean, exam, 199)) {
            checkPurchase(courseBean, () -> openExamine(exam));
            return;
        }
        Intent intent = ExamineDetailActivity.newInstance(mActivity, courseBean, exam);
        // Shows a toast instead of starting an intent that no activity can handle.
        if (AppUtils.isIntentAvailable(mActivity, intent, false)) {
            AppUtils.startActivity(mActivity, intent);
        } else {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_cant_start_activity));
        }
    }

    /**
     * Audio plays in the background service, video in the player; PDF opens as a page, e-books in
     * the reader and other files in a viewer, from their downloaded file. The study record is
     * written; a page's or book's study time is counted while it is open.
     */
    void openMaterial(final MaterialBean material) {
        // A null material, or one whose chapterType is "1", opens nothing.
        if (material == null || "1".equalsIgnoreCase(material.chapterType)) {
            return;
        }
        if (!AppUtils.isMaterialAllowed(courseBean, material, 199)) {
            checkPurchase(courseBean, () -> openMaterial(material));
            return;
        }
        // The material is remembered and highlighted before it opens, so the catalogue shows it
        // even if opening then fails.
        materialBean = material;
        if (catalogFragment != null && catalogFragment.getView() != null) {
            catalogFragment.setSelection(material.materialID);
        }
        // The study record is written before the type checks, so it is saved even when the url
        // turns out to be empty.
        LocalDataStore.insertStudyRecord(HJApplication.getAppContext(), courseBean.courseID, material.materialID, System.currentTimeMillis());
        // Audio and video are handled before the empty-url check, so that check applies only to
        // PDF and the remaining types.
        if (material.materialType == BaseBean.MaterialType.AUDIO) {
            playInBackground(material);
        } else if (material.materialType == BaseBean.MaterialType.MEDIA) {
            playVideo(material);
        } else if (TextUtils.isEmpty(material.materialUrl)) {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_resource_error));
        } else if (material.materialType == BaseBean.MaterialType.PDF) {
            study(material, WebMoocActivity.newInstance(mActivity, material.materialUrl));
        } else {
            openDownloaded(material);
        }
    }

    private void study(MaterialBean material, Intent intent) {
        // Study-time counting starts before the page opens; onResume stops it when the user comes
        // back.
        SynchronizeTools.getInstanceWithMaterial(material);
        SynchronizeTools.startStudy();
        studying = true;
        AppUtils.startActivity(mActivity, intent);
    }

    /** A downloaded video plays from its file, the header that Downloader encrypts undone on a copy; else from its url. */
    private void playVideo(MaterialBean material) {
        // Without a usable downloaded file the video streams through the video cache's proxy url.
        String url = HJApplication.getVideoCache(mActivity).getProxyUrl(material.materialUrl);
        File file = new File(DownloadManager.buildMaterialPath(courseBean.courseID, material.materialID));
        File copy = new File(getCacheDir(), file.getName());
        try {
            // Only a file that has the marker and was copied successfully is played locally; the
            // header is decrypted on the copy in the cache directory, so the downloaded file stays
            // as it is.
            if (FileCipher.hasMarker(file.getPath()) && FileUtils.copyFile(file, copy.getPath())) {
                FileCipher.decryptHeader(copy.getPath());
                url = Uri.fromFile(copy).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PickerConfig.getInstance().playVideo(mActivity, url);
    }

    /**
     * E-books open in the reader, as the study records open them, and other files in a viewer, from
     * the file the download panel saves; a file not there yet is downloaded first.
     */
    private void openDownloaded(MaterialBean material) {
        String path = DownloadDisposeActivity.filePath(courseBean, material);
        // A file that is missing is queued for download and recorded in waiting; onDownloadEvent
        // calls this method again once it arrives. Only one material can wait at a time, so a
        // later missing file replaces an earlier one.
        if (!new File(path).isFile()) {
            waiting = material;
            DownloadDisposeActivity.download(courseBean, material);
            DownloadManager2.startDownloadService(HJApplication.getAppContext());
            return;
        }
        if (material.materialType != BaseBean.MaterialType.EPUB) {
            AppUtils.openFile(mActivity, path);
            return;
        }
        try {
            Container container = EPub3.openBook(path);
            // The opened container is kept in ContainerHolder under its native pointer before the
            // reader page starts.
            ContainerHolder.getInstance().put(container.getNativePtr(), container);
            study(material, WebViewActivity.newInstance(mActivity, material.materialName, container, material));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_resource_error));
        }
    }

    /** The file openDownloaded waits for has come. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // Only a success event for the same material ID as waiting counts; other downloads are
        // ignored.
        if ("onSuccess".equals(event.action) && waiting != null && waiting.materialID.equals(event.info.getMaterialID())) {
            MaterialBean material = waiting;
            // waiting is cleared before the retry; if the file is still missing, openDownloaded
            // sets it again.
            waiting = null;
            openDownloaded(material);
        }
    }

    private void playInBackground(MaterialBean material) {
        ArrayList<AudioBGBean> list = new ArrayList<>();
        int index = -1;
        // The playlist takes only the audio and video items, in catalogue order. For example, with
        // [pdf A, audio B, video C] and C tapped, the list is [B, C] and the index is 1; a
        // material not found there leaves the index at -1.
        for (MaterialBean m : dataList) {
            if (m.materialType != BaseBean.MaterialType.AUDIO && m.materialType != BaseBean.MaterialType.MEDIA) {
                continue;
            }
            AudioBGBean bean = new AudioBGBean();
            bean.url = m.materialUrl;
            bean.download_url = m.materialDownloadUrl;
            bean.name = m.materialName;
            bean.courseName = courseBean.courseName;
            bean.courseUrl = courseBean.courseUrl;
            bean.courseId = courseBean.courseID;
            bean.materialId = m.materialID;
            bean.material_size = m.material_size;
            bean.duration = m.material_totalTime;
            bean.screenshot = m.screenshot;
            // Falls back to the material url when there is no separate sound url.
            bean.video_audio_url = TextUtils.isEmpty(m.video_audio_url) ? m.materialUrl : m.video_audio_url;
            // 2: has sound to play.
            bean.isMedia = 2;
            if (m.materialID != null && m.materialID.equals(material.materialID)) {
                index = list.size();
            }
            list.add(bean);
        }
        Intent service = new Intent(mActivity, MusicBGService.class);
        service.putParcelableArrayListExtra("MusicBGService.musics", list);
        // The whole playlist goes to the service in the start intent; the item to play is sent
        // separately by the broadcast below.
        startService(service);
        final int position = index;
        // The service registers its receiver when it is created, after this call returns.
        viewPager.postDelayed(() -> {
            Intent play = new Intent("MusicBGService.mainActivity.To.MusicBGService");
            // The package is set so the broadcast reaches only this app.
            play.setPackage(getPackageName());
            play.putExtra("MusicBGService.mIntent", position);
            sendBroadcast(play);
        }, 500);
    }

    /** The catalogue follows the material the background service moves on to. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlay(VideoPlayEvent event) {
        // Events for other courses, or those arriving before the catalogue has a view, are
        // ignored.
        if (event.videoBean != null && courseBean.courseID.equals(event.videoBean.courseId)
                && catalogFragment != null && catalogFragment.getView() != null) {
            catalogFragment.setSelection(event.videoBean.materialId);
        }
    }

    private void showPicture(String url) {
        // An empty address, such as a course without a cover, opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(mActivity, ImageViewActivity.class);
        intent.putExtra(ImageViewActivity.URL_KEY, url);
        AppUtils.startActivity(mActivity, intent);
    }

    private class MaterialClickListener extends SimpleItemListener {
        @Override
        public void onItemClick(View view, int position) {
            // Only rows of type 71 hold a material; clicks on other rows do nothing.
            DataModel model = catalogFragment.getDataModels().get(position);
            if (model.type == 71) {
                openMaterial((MaterialBean) model.object);
            }
        }
    }

    /** Pictures open in the image viewer, other files as pages. */
    private class AnnexClickListener extends SimpleItemListener {
        @Override
        public void onItemClick(View view, int position) {
            DataModel model = annexFragment.getItems().get(position);
            // Only rows of type 315 hold an annex, and one without a path is ignored.
            if (model.type != 315) {
                return;
            }
            String path = ((AnnexesBean) model.object).getPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // Matched on the lowercased path, so "notes/Photo.JPG" opens in the image viewer while
            // "notes/plan.pdf" opens as a web page.
            if (path.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)$")) {
                showPicture(path);
            } else {
                AppUtils.startActivity(mActivity, WebMoocActivity.newInstance(mActivity, path));
            }
        }
    }

    private class ExamClickListener extends SimpleItemListener {
        @Override
        public void onItemClick(View view, int position) {
            DataModel model = examFragment.getDataModels().get(position);
            // Only rows of type 81 hold an exam; other rows are ignored.
            if (model.type == 81) {
                openExamine((ExamineBean) model.object);
            }
        }
    }

    /**
     * Long clicks do nothing on any of this page's lists.
     */
    private abstract static class SimpleItemListener implements ItemClickListener {
        @Override
        public void onItemLongClick(View view, int position) {
        }
    }

    /** Network answers of this page: an empty answer or a failure calls onFailed. */
    private abstract class SimpleCallback implements LoadCallback {
        @Override
        public void onStart() {
            // Shows the network-error toast, then takes the same path as a failure.
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            onFailed();
        }

        @Override
        public void onProgress(int result) {
            // Results 2 and 3 ask the user to log in again; any other result counts as a failure.
            if (result == 2 || result == 3) {
                AppUtils.relogin(mActivity);
            } else {
                onFailed();
            }
        }

        @Override
        public void onError(Exception e) {
            onFailed();
        }

        @Override
        public void onSuccess(Object value) {
        }

        /**
         * Does nothing unless overridden, so for the join and favourite callbacks a failure leaves
         * all state unchanged.
         */
        void onFailed() {
        }
    }
}
