/*
 * Keeps study progress and practice answers in step between the local store and the server, using
 * static state shared by a set of Runnables. startStudy and pauseStudy drive a one-second tick
 * that records study time for the current material, and every pause also queues an upload.
 * submitTask gathers unsubmitted practice cards and progress rows into one JSON body, posts it,
 * and marks the rows submitted in the onUpdate callback. The download tasks fetch server data and,
 * on onUpdate, run dbSyncTask on the main activity's thread pool to write downQuestions and
 * downMaterials into the local store. The schedule methods repeat the upload each minute, the pull
 * each hour and a download-manager check every eight seconds, all on TaskScheduler.
 */
package cn.com.brirerel.mooc.synchronize;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.ResponseCallback;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.download.library.DownloadManager2;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;
import cn.com.brirerel.mooc.exam.util.AnswerUtils;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.schedule.TaskScheduler;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ServerUrls;
import cn.com.brirerel.mooc.xevent.SyncCompleteEvent;
import cn.com.brirerel.mooc.xevent.XCourseUpdateEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class SynchronizeTools
{

    /**
     * Created once by any of the three getInstance methods. Its constructor is the only place
     * appContext is set, and studyTimeTask passes appContext to the local store, so one of these
     * methods should run before ticking starts.
     */
    private static SynchronizeTools instance;

    private static Context appContext;

    public static List<SynchronizeDownMaterial> downMaterials = new ArrayList<SynchronizeDownMaterial>();

    public static List<SynchronizeDownQuestion> downQuestions = new ArrayList<SynchronizeDownQuestion>();

    /**
     * The material whose study time each tick records. Every call to getInstanceWithMaterial or
     * getInstanceForMaterialId replaces it, studyTimeTask reads it, and while it is null ticks
     * record nothing.
     */
    private static MaterialBean currentMaterial;

    /**
     * One minute, used as both the first delay and the period of submitTask.
     */
    private static int submitIntervalMs = 60 * 1000;

    private static int secondsPerMinute = 60;

    private static int tickIntervalMs = 1 * 1000;

    /**
     * Passed to LocalDataStore.saveRecordTime on every tick.
     */
    private static int studyType = 1;

    private static int msPerSecond = 1000;

    private static int hourIntervalMs = 60 * 60 * 1000;

    private static int secondsPerHour = 60 * 60;

    private static int twoHoursMs = 2 * 3600 * 1000;

    private static int twoHoursSeconds = 2 * 3600;

    /**
     * Period in ms of downloadCheckTask.
     */
    private static int cacheCheckIntervalMs = 8000;

    private static int retryCount = 10;

    /**
     * Future of the latest dbSyncTask submission. Each new download overwrites it, so stopSync can
     * cancel only the most recent one.
     */
    private static Future syncFuture;

    private SynchronizeTools()
    {
        appContext = HJApplication.getAppContext();
    }

    /**
     * Double-checked creation under the class lock. The given material then replaces
     * currentMaterial, even when the instance already existed.
     */
    public static SynchronizeTools getInstanceWithMaterial(MaterialBean material)
    {
        if (instance == null)
        {
            synchronized (SynchronizeTools.class)
            {
                if (instance == null) instance = new SynchronizeTools();
            }
        }
        currentMaterial = material;
        return instance;
    }

    public static SynchronizeTools getInstanceForMaterialId(String materialId)
    {
        if (instance == null)
        {
            synchronized (SynchronizeTools.class)
            {
                if (instance == null) instance = new SynchronizeTools();
            }
        }
        // Looks the material up by id in the local store; the result replaces currentMaterial,
        // null included.
        currentMaterial = LocalDataStore.getMaterial(HJApplication.getAppContext(), materialId);
        return instance;
    }

    public static SynchronizeTools getInstance()
    {
        if (instance == null)
        {
            synchronized (SynchronizeTools.class)
            {
                if (instance == null) instance = new SynchronizeTools();
            }
        }
        return instance;
    }

    /**
     * Builds a JSON member fragment, not a full object: two beans give "material_List":[A,B], with
     * A and B from toSubmitString, and a null or empty list gives "material_List":[]. submitTask
     * places this fragment inside the outer braces.
     */
    private static String buildMaterialListJson(List<SynchronizeBean> list)
    {
        String subJson = "\"material_List\":[";
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                SynchronizeBean bean = list.get(i);
                if (i == list.size() - 1)
                {
                    subJson += bean.toSubmitString();
                }
                else
                {
                    subJson += bean.toSubmitString() + ",";
                }
            }
        }
        return subJson + "]";
    }

    public static void startStudy()
    {
        TaskScheduler.getInstance().start();
        // Cancels any tick already scheduled, so repeated starts never leave two tick tasks
        // running. It also pushes pending data before the new session begins.
        pauseStudy();
        Logger.logInfoWithTag("样例系统_同步模块__", "开始学习了.");
        // First tick after one second, then every second.
        TaskScheduler.getInstance().schedule(studyTimeTask, tickIntervalMs, tickIntervalMs);
    }

    public static void pauseStudy()
    {
        Logger.logInfoWithTag("样例系统_同步模块__", "学习暂停了.");
        // Cancels only when a tick is scheduled, then queues a one-off submit on the thread pool
        // so the progress recorded so far is uploaded.
        if (TaskScheduler.getInstance().isScheduled(studyTimeTask))
        {
            TaskScheduler.getInstance().cancel(studyTimeTask);
        }
        execSubmit2();
    }

    public static void scheduleSubmit()
    {
        TaskScheduler.getInstance().start();
        if (TaskScheduler.getInstance().isScheduled(submitTask))
        {
            TaskScheduler.getInstance().cancel(submitTask);
        }
        // Cancelling before scheduling keeps a single submitTask; its first run comes one minute
        // after this call.
        TaskScheduler.getInstance().schedule(submitTask, submitIntervalMs, submitIntervalMs);
    }

    public static void scheduleSync() {
        TaskScheduler.getInstance().start();
        if (TaskScheduler.getInstance().isScheduled(pullSyncTask))
        {
            TaskScheduler.getInstance().cancel(pullSyncTask);
        }
        // The pull first runs an hour after this call, then hourly.
        TaskScheduler.getInstance().schedule(pullSyncTask, hourIntervalMs, hourIntervalMs);
    }

    public static void scheduleDownloadCheck()
    {
        TaskScheduler.getInstance().start();
        if (TaskScheduler.getInstance().isScheduled(downloadCheckTask))
        {
            TaskScheduler.getInstance().cancel(downloadCheckTask);
        }
        // First check after 1 ms, then every 8 seconds.
        TaskScheduler.getInstance().schedule(downloadCheckTask, 1L, cacheCheckIntervalMs);
    }

    public static Runnable checkExceptionLogTask = new Runnable()
    {
        @Override public void run()
        {
            File exLog = new File(ServerUrls.baseDir + "interfaceexception.log");
            if (exLog.exists())
            {
                FileInputStream inputStream = null;
                try
                {
                    inputStream = new FileInputStream(exLog);
                    // The buffer is sized from available(), which for a local file is its
                    // remaining length, and the whole content is posted in one request.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    if (buffer.length > 0)
                    {
                        String result = HttpUtil.postException(HJApplication.getAppContext(), buffer);
                        inputStream.close();
                        // The log is cleared only when the server answers "1"; any other answer
                        // keeps the file for the next run.
                        if (result.equalsIgnoreCase("1"))
                        {
                            ServerUrls.clearExceptionLog();
                        }
                    }
                    else
                    {
                        inputStream.close();
                    }
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Runs after the try, including when an exception skipped the explicit close;
                    // closing a FileInputStream a second time is harmless.
                    if (inputStream != null)
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    private static Runnable uploadLogTask = new Runnable() {
        @Override
        public void run() {
            String token = ServerUrls.getToken();
            // Calls getCarousel with the current token and a null callback, so no response is
            // handled here.
            HttpUtil.getCarousel(HJApplication.getAppContext(),token,null);
        }
    };

    private static Runnable studyTimeTask = new Runnable()
    {
        @Override public void run()
        {
            try
            {
                // With no current material the tick records nothing. Exceptions from the store are
                // printed and do not leave run().
                if (currentMaterial != null)
                {
                    LocalDataStore.saveRecordTime(appContext, currentMaterial.materialID,
                            BaseBean.conventMaterialType2String(currentMaterial.materialType), studyType);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    public  static void stopSync()
    {
        Logger.logError("样例系统_同步模块__","停止所有的同步动作。");
        try
        {
            if(syncFuture != null)
            {
                // Passing true lets a running dbSyncTask be interrupted; a task that has already
                // finished is unaffected.
                syncFuture.cancel(true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //每分钟执行一次，同步学习完成的课件
    private static Runnable submitTask = new Runnable()
    {
        @Override public void run()
        {
            // The UPDATE event is posted on every run, before the check below, so listeners
            // receive it even when nothing is sent.
            XCourseUpdateEvent updateEvent = new XCourseUpdateEvent(
                    XCourseUpdateEvent.ACTION.UPDATE,"");
            org.greenrobot.eventbus.EventBus.getDefault().post(updateEvent);
            Logger.logError("样例系统_同步模块__", "run runnableSubmit..............");
            Logger.logError("sync_trace", "runnableSubmit run ------------------------");
            Context context = HJApplication.getAppContext();
            List<QuestionCardBean> unsubmitted = QuestionCardDao.getInstance("").getUnsubmittedPracticeCards();
            String answerListJson = AnswerUtils.buildSubmitJson(unsubmitted);
            List<SynchronizeBean> synchronizeBeanList = LocalDataStore.getUnsubmittedSyncBeans();
            String materialListJson = buildMaterialListJson(synchronizeBeanList);
            Logger.logError("sync_trace", "runnableSubmit run -- synchronizeBeanList = " + materialListJson);

            // The upload goes ahead only if at least one of the two lists is non-null and
            // non-empty; if both are empty, the run ends here.
            boolean needSubmit = false;
            if (unsubmitted != null && (unsubmitted == null || unsubmitted.size() > 0)) needSubmit = true;
            if (synchronizeBeanList != null && (synchronizeBeanList == null || synchronizeBeanList.size() > 0))
                needSubmit = true;
            if (needSubmit == false) return;
            // The token carries its closing quote and the comma, so the body becomes
            // {"token":"<token>",<answers>,"material_List":[...]}. answerListJson must therefore
            // be a key:value fragment, like the material list.
            String token = ServerUrls.getToken() + "\",";
            String jsondata = "{\"token\":\"" + token + answerListJson + "," + materialListJson + "}";

            // the token is left out of the log
            Logger.logError("样例系统_同步模块__", answerListJson + "," + materialListJson);
            HttpUtil.syncUp(context, jsondata, new ResponseCallback()
            {
                @Override public void onStart()
                {

                }

                @Override public void onSuccess(Object o)
                {

                }

                @Override public void onUpdate(Object o)
                {
                    Logger.logError("sync_trace", "runnableSubmit successed ------------------------");
                    Logger.logError("样例系统_同步模块__", "同步成功后，处理本地的进度同步状态更新。");
                    // Only the sent rows are marked submitted, and only in onUpdate. onSuccess does
                    // nothing, and failures leave rows unsubmitted, so the next run sends them again.
                    LocalDataStore.markAllSubmitted(synchronizeBeanList);
                    Logger.logError("样例系统_同步模块__", "同步成功后，处理本地的练习同步状态更新。");
                    QuestionCardDao.getInstance("").markAllSubmitted();
                }

                @Override public void onProgress(int progress)
                {
                    // Progress codes 2 and 3 are logged as submit failures; any other code is
                    // ignored.
                    if ((2 == progress) || (3 == progress))
                    {
                        Logger.logError("样例系统_同步模块__", "想服务器提交同步数据失败 : " + progress);
                    }
                }

                @Override public void onError(Exception e)
                {
                    Logger.logError("样例系统_同步模块__", "想服务器提交同步数据异常 : " + e.getMessage());
                }
            });
        }
    };

    private static Runnable dbSyncTask = new Runnable()
    {
        @Override public void run()
        {
            // The whole pass holds the downQuestions lock, which also covers the downMaterials
            // loop. Code that changes either list while this runs must hold the same lock to avoid
            // a ConcurrentModificationException.
            synchronized (downQuestions)
            {
                for (SynchronizeDownQuestion question : downQuestions)
                {
                    String questionIdString = question.questionId;
                    String collectionState = question.collectionState;
                    String answerState = question.answerState;
                    String setSelectedIndex = question.selectedIndex;
                    // The server sends the selected index as a string; AnswerUtils.parseAnswer
                    // turns it into the int that the card store takes.
                    int idxSel = AnswerUtils.parseAnswer(setSelectedIndex);
                    QuestionCardDao.getInstance("").updateFromServer(questionIdString, collectionState, answerState, idxSel);
                }
                Logger.logError("样例系统_同步模块__", downMaterials.toString());
                // For each material, the progress row (total time, progress, update time) is
                // updated first, then the finished status.
                for (SynchronizeDownMaterial material : downMaterials)
                {
                    String materialID = material.materialId;
                    String isfinish = material.finished;
                    String totalTime = material.totalTime;
                    /**学习的进度*/
                    String studyProgress = material.studyProgress;
                    /**课件的更新时间*/
                    String updatetime = material.updateTime;
                    Logger.logError("sync_trace", "SynchronizeTools.java - runnableSyscExecDatabase - " +
                            "SynchronizeDownMaterial = " + material);
                    LocalDataStore.updateSynchronizeBean(materialID, totalTime, studyProgress, updatetime);
                    LocalDataStore.updateMaterialStatus(materialID, isfinish);
                }
                // Posted after both lists are written, even when they were empty. The lists are
                // not cleared, so a later run applies the same entries again.
                SyncCompleteEvent event = new SyncCompleteEvent();
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        }
    };

    private static Runnable downloadSyncTask = new Runnable()
    {
        @Override public void run()
        {
            Context context = HJApplication.getAppContext();
            // With no token, the download is skipped entirely.
            if (TextUtils.isEmpty(ServerUrls.getToken())) return;
            HttpUtil.syncDown(context, new ResponseCallback()
            {
                @Override public void onStart()
                {

                }

                @Override public void onSuccess(Object o)
                {

                }

                @Override public void onUpdate(Object o)
                {
                    // Writes to the database away from the network callback, on the shared pool;
                    // the future is kept so stopSync can cancel it.
                    syncFuture = HjMainActivity.getFixedThreadPool().submit(dbSyncTask);
                }

                @Override public void onProgress(int progress)
                {
                    Logger.logError("样例系统_同步模块__", "从服务器同步数据时失败。");
                }

                @Override public void onError(Exception e)
                {
                    Logger.logError("样例系统_同步模块__", "从服务器同步数据时异常，请检查网络。");
                }
            });
        }
    };

    private static Runnable downloadCheckTask = new Runnable()
    {
        @Override public void run()
        {
            try
            {
                DownloadManager downloadManager = DownLoadService.getDownloadManager(HJApplication.getAppContext());

                String userId = ServerUrls.getUserId(HJApplication.getAppContext());
                String userName = ServerUrls.getAccount(HJApplication.getAppContext());
                // Downloads are restored only when no manager exists yet and both the user id and
                // the account name are set.
                if ((downloadManager == null) && (!TextUtils.isEmpty(userId)) && (!TextUtils.isEmpty(userName)))
                {
                    DownloadManager2.restoreDownloads(HJApplication.getAppContext());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private static Runnable pullSyncTask = new Runnable() {
        @Override
        public void run() {
            // Same flow as downloadSyncTask, but through syncDownSince and without a token check.
            HttpUtil.syncDownSince(HJApplication.getAppContext(), new ResponseCallback()
            {
                @Override public void onStart()
                {

                }

                @Override public void onSuccess(Object o)
                {

                }

                @Override public void onUpdate(Object o)
                {
                    syncFuture = HjMainActivity.getFixedThreadPool().submit(dbSyncTask);
                }

                @Override public void onProgress(int progress)
                {
                    Logger.logError("样例系统_同步模块__", "从服务器同步数据时失败。");
                }

                @Override public void onError(Exception e)
                {
                    Logger.logError("样例系统_同步模块__", "从服务器同步数据时异常，请检查网络。");
                }
            });
        }
    };

    public static void execSubmit2()
    {
        Logger.logError("sync_trace", "SynchronizeTools.java - execSubmit()");
        // Runs submitTask once on the pool, separately from the per-minute schedule.
        HjMainActivity.getFixedThreadPool().execute(submitTask);
    }

}
