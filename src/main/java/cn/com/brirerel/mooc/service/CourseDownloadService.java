/*
 * onStartCommand checks the extras, then downloads practiceUrl with a FileCallback to the path
 * DownloadManager.findLocalFile derives from the course and practice URLs. Success and error both
 * end in finish, which posts the UPDATE event only for the last practice and then stops this start
 * by its id. The MD5 check decides whether the file is parsed: a mismatch deletes the file and
 * loads nothing.
 */
package cn.com.brirerel.mooc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.util.JsonResponseParser;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.Md5Verifier;
import cn.com.brirerel.mooc.xevent.XUpdateEvent;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.FileCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fetches a course's practice question file ("practive_bean") into the course cache directory,
 * checks it against the practice's MD5 and loads its questions into the question cards. After
 * the last practice of a course ("islast") the practice screens are told to recount.
 */
public class CourseDownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent yields null beans, which the guard below turns into an immediate stop.
        final PracticeBean practice = intent == null ? null : (PracticeBean) intent.getSerializableExtra("practive_bean");
        final CourseBean course = intent == null ? null : (CourseBean) intent.getSerializableExtra("course_bean");
        // A start stops at once under its own startId if its type extra is not "practive_bean", if
        // either bean is missing or if the practice URL is empty.
        if (!"practive_bean".equals(intent == null ? null : intent.getStringExtra("type")) || practice == null
                || course == null || TextUtils.isEmpty(practice.practiceUrl)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Read before the asynchronous request, so the callback still knows whether this is the
        // course's final practice.
        final boolean isLast = intent.getBooleanExtra("islast", false);
        File target = new File(DownloadManager.findLocalFile(course.courseUrl, practice.practiceUrl));
        OkHttpUtils.get(practice.practiceUrl).tag(practice.practiceUrl)
                .execute(new FileCallback(target.getParent(), target.getName()) {
                    @Override
                    public void onSuccess(Object data, Call call, Response response) {
                        File file = (File) data;
                        if (Md5Verifier.verify(file, practice.practiceMD5CheckCode)) {
                            // A load failure after a matching MD5 is only printed; the file stays
                            // on disk and finish still runs.
                            try {
                                JsonResponseParser.loadPracticeQuestions(CourseDownloadService.this, course, practice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.logError("CourseDownloadService", "practice file md5 mismatch: " + practice.practiceID);
                            file.delete();
                        }
                        finish(isLast, startId);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        finish(isLast, startId);
                    }
                });
        return START_NOT_STICKY;
    }

    /**
     * stopSelf(startId) stops the service only when no later start has arrived, so one practice
     * finishing does not stop the downloads of other practices that are still running.
     */
    private void finish(boolean isLast, int startId) {
        if (isLast) {
            EventBus.getDefault().post(new XUpdateEvent(XUpdateEvent.ACTION.UPDATE));
        }
        stopSelf(startId);
    }
}
