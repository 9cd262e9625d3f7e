package cn.com.brirerel.mooc.download;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.download.library.db.DownloadPaths;
import cn.com.brirerel.mooc.util.HttpUtil;

/** Test support for the download, sync and update jobs: a course page's data, services run as Android would. */
final class Session {

    private Session() {
    }

    static Context context() {
        return HJApplication.getAppContext();
    }

    /** Opens a course's page, as its card on the home page does, and waits until the page has stored its catalogue. */
    static CourseParticularsActivity openCourse(final String courseId) {
        final AtomicReference<Object> course = new AtomicReference<>();
        HttpUtil.getCourseById(courseId, callback(course));
        StandIn.waitUntil(() -> course.get() != null);
        CourseParticularsActivity page = Robolectric.buildActivity(CourseParticularsActivity.class,
                CourseParticularsActivity.newInstance(context(), (CourseBean) course.get(), null, 99)).setup().get();
        StandIn.waitUntil(() -> !LocalDataStore.getMaterialsOfCourse(context(), courseId).isEmpty());
        return page;
    }

    /** Taps the page's download button, which opens the download panel. */
    static DownloadDisposeActivity openDownloadPanel(CourseParticularsActivity page) {
        View button = page.findViewById(R.id.ll_particulars_download);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent panel = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(DownloadDisposeActivity.class, panel).setup().get();
    }

    private static LoadCallback callback(final AtomicReference<Object> out) {
        return new LoadCallback() {
            @Override
            public void onUpdate(Object result) {
                out.set(result);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
                throw new IllegalStateException("server answered " + progress);
            }

            @Override
            public void onError(Exception e) {
                throw new IllegalStateException(e);
            }

            @Override
            public void onSuccess(Object value) {
            }
        };
    }

    /** The download folder is fixed when DownloadPaths loads, so it outlives each test: it starts empty. */
    static void clearDownloads() {
        deleteTree(new File(DownloadPaths.getFileDir()));
        deleteTree(new File(DownloadPaths.getTempDir()));
    }

    /** The app starts again: its download queue is built anew, from what the last run stored. */
    static void restart() {
        try {
            java.lang.reflect.Field instance = DownloadManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

}
