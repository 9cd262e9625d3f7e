/*
 * Keeps a process-wide queue of Downloader objects for the signed-in user, rebuilt from
 * DownloadInfoDao records for the current platform id and phone, and exposes operations that add,
 * start, pause, stop and delete tasks by task key. Task keys and cache file names are MD5 hex
 * strings of URLs or ids, so the same URL always maps to the same record and the same files on
 * disk. The downloaders list, the listener and taskListener are shared by every queue operation:
 * each Downloader that enters the queue gets taskListener, which drops it from the queue once it
 * reports its path ready, and gets the listener under the "public" slot. The queue holds only
 * tasks not yet finished; the DAO remains the source of truth for status and for the statistics
 * methods at the end. Static helpers build and delete course and material cache paths and run file
 * deletion on downloadExecutor.
 */
package cn.com.brirerel.mooc.download.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.db.DownloadInfoDao;
import cn.com.brirerel.mooc.download.library.db.DownloadPaths;
import cn.com.brirerel.mooc.download.library.info.DownloadInfo;
import cn.com.brirerel.mooc.main_update.ActionCallback;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.FileUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.Md5Verifier;
import cn.com.brirerel.mooc.xevent.DownloadEvent;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*下载任务管理*/
public class DownloadManager {
    /**
     * Tag passed to Logger.logInfoWithTag by addTask.
     */
    private static final String logTag = "b";
    /**
     * The single manager, created lazily by getInstance.
     */
    private static DownloadManager instance = null;
    /**
     * 可增长的下载任务列表
     */
    private ArrayList<Downloader> downloaders = new ArrayList<>();
    /**
     * Pool sizing used only when init builds threadPool: two core threads, growing to five, with
     * idle threads kept for 3000 ms and a bounded queue of 200 runnables.
     */
    private final int corePoolSize = 2;
    private final int maxPoolSize = 5;
    /**管理线程器*/
    private ThreadPoolExecutor threadPool;
    /**从下载队列移除任务的回调*/
    private Downloader.PathListener taskListener = null;
    /**上级的回调接口*/
    private DownloadManagerListener listener;
    /**
     * Set by startTask whenever the Context it receives is an Activity.
     */
    public Activity activity = null;
    /**
     * Application context from HJApplication; new Downloaders built by the add methods and by
     * restoreTasks receive it.
     */
    private Context appContext;
    /**
     * Key of the task that was running when pauseAll ran; pauseAll also writes it to CacheManager
     * under "LAST_TASK_ID", and startAllTasks reloads it from there to resume that task first.
     */
    private String lastTaskId = "";
    /**
     * Starts false; each new Downloader receives it and the add methods set the persist flag from
     * it, while setNetworkOn pushes a false-to-true change to every queued Downloader.
     */
    private boolean networkOn = false;
    /**
     * Platform id used as the user key; set in init and by switchUser, and read by getCacheStats
     * as the platform argument of its query.
     */
    private String userId = "";
    // 用于清理缓存文件的线程池
    public static ExecutorService downloadExecutor = Executors.newFixedThreadPool(10);

    /**
     * Double-checked lazy creation; the first call runs the constructor, which reads the user ids
     * and restores the queue from the database, so that call performs storage I/O.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
        // The application context is read before init because init and restoreTasks need it to
        // open the DAO and build Downloaders.
        this.appContext = HJApplication.getAppContext();
        init();
    }

    /**
     * Builds the pool and the shared path listener, then binds the download directories to the
     * current user before restoring tasks, because restoreTasks checks part files under
     * DownloadPaths.getTempDir.
     */
    private void init() {
        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 3000, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(200));
        // Shared by every queued Downloader: when one reports its path ready with its key, the
        // first queued Downloader with that key is removed from the queue.
        taskListener = new Downloader.PathListener() {
            @Override
            public void onPathReady(String taskKey) {
                int size = downloaders.size();
                for (int i = 0; i < size; i++) {
                    Downloader obj = downloaders.get(i);
                    if (obj.getTaskKey().equals(taskKey)) {
                        // The loop bound was read before the removal, so it must stop here; going
                        // on would index one past the shortened list.
                        downloaders.remove(obj);
                        break;
                    }
                }
            }
        };
        // The platform id becomes userId and selects the user directory, so later path helpers
        // resolve inside this user's folder.
        userId = AppUtils.getPlatformId(appContext);
        DownloadPaths.setUserDir(userId);
        String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
        // The user phone is read from the application context, not passed in, so an empty phone
        // leaves the queue empty.
        restoreTasks(this.appContext, userId, userPhone);
    }

    /**还原下载列表*/
    private void restoreTasks(Context context, String platformID, String userPhone) {
        try {
            // Cleared so a remembered task key from a previous user is not resumed.
            lastTaskId = "";
            // Clearing rather than appending keeps Downloaders of a previous user out of the queue
            // after switchUser.
            if (downloaders == null) {
                downloaders = new ArrayList<>();
            } else {
                downloaders.clear();
            }
            DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
            ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();
            // With an empty platform id or phone no query is made, the list stays empty and the
            // download service is not started.
            if (!TextUtils.isEmpty(platformID) && !TextUtils.isEmpty(userPhone)) {
                downloadInfos = downloadInfoDao.getUserDownloadInfos(platformID, userPhone);
            }
            if (downloadInfos.size() > 0) {
                int size = downloadInfos.size();
                DownloadInfo downloadInfo;
                /*对于未完成下载的文件进行路径恢复，判断正确性*/
                for (int i = 0; i < size; i++) {
                    downloadInfo = downloadInfos.get(i);
                    // First pass: a status 4 record whose final file is gone is reset to status 2
                    // with zero speed and size and saved, so it is queued again by the second
                    // pass; a status 2, 3 or 5 record whose part file from buildTaskFilePath is
                    // gone is reset the same way below.
                    if (!new File(downloadInfo.getFilePath()).exists() && downloadInfo.getDownloadStatus() == 4L) {
                        downloadInfo.setDownloadSpeed(0);
                        downloadInfo.setDownloadSize(0);
                        downloadInfo.setDownloadStatus(2L);
                        downloadInfoDao.saveDownloadInfo(downloadInfo);
                    } else if (!new File(this.buildTaskFilePath(downloadInfo)).exists() && (
                            downloadInfo.getDownloadStatus() == 2L ||
                                    downloadInfo.getDownloadStatus() == 3L ||
                                    downloadInfo.getDownloadStatus() == 5L)) {
                        // Zeroing the stored size keeps progress from counting bytes of a part
                        // file that no longer exists.
                        downloadInfo.setDownloadSpeed(0);
                        downloadInfo.setDownloadSize(0);
                        downloadInfo.setDownloadStatus(2L);
                        downloadInfoDao.saveDownloadInfo(downloadInfo);
                    }
                }
                // Second pass over the reconciled list. Example: statuses 4 (file present), 2, 5
                // and 3 give two queued Downloaders, for the 2 and the 3; a 4 whose file was
                // missing was turned into 2 above and is queued too.
                for (int i = 0; i < size; i++) {
                    downloadInfo = downloadInfos.get(i);
                    if (downloadInfo.getDownloadStatus() != 4L && downloadInfo.getDownloadStatus() != 5L) {
                        // Downloaders built here get false as the last constructor argument, while
                        // tasks created by the add methods get true.
                        Downloader downloader = new Downloader(context, downloadInfo, this, platformID, networkOn, false);
                        downloader.setPathListener(taskListener);
                        downloader.registerListener("public", listener);
                        this.downloaders.add(downloader);
                    }
                }

                /*队列中有任务时启动下载服务*/
                if(downloaders!=null && downloaders.size()>0){
                    // The download service is started only when at least one task was queued.
                    DownloadManager2.startDownloadService(HJApplication.getAppContext());
                }
            }
        } catch (Exception e) {
            // Any failure stops the rebuild where it happened; Downloaders already added stay in
            // the queue.
            e.printStackTrace();
        }
    }

    /**构建分段文件存储路径*/
    private String buildTaskFilePath(DownloadInfo info) {
        // Part file path in the form tempDir + "/(" + cleaned task id + ")" + file name; for task
        // id "abc" and file name "x.mp4" it is tempDir + "/(abc)x.mp4". The directory is created
        // first.
        String dateSDCardPath = DownloadPaths.getTempDir();
        DownloadPaths.createDir(new File(dateSDCardPath));
        return dateSDCardPath + "/(" + DownloadPaths.removeIllegalChars(info.getTaskID()) + ")" + info.getFileName();
    }

    /**
     * Same path format as buildTaskFilePath but static and without creating the directory; returns
     * "" if building the path throws. deleteMaterialCache uses it to find a material's part file.
     */
    private static String buildCachePath(String taskId, String fileName) {
        try {
            String dateSDCardPath = DownloadPaths.getTempDir();
            return dateSDCardPath + "/(" + DownloadPaths.removeIllegalChars(taskId) + ")" + fileName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only a false-to-true change enables persistence on every queued Downloader; switching the
     * network off stores the flag but leaves the queued Downloaders unchanged.
     */
    public void setNetworkOn(boolean networkOn) {
        if (!this.networkOn && networkOn) {
            int size = downloaders.size();
            for (int i = 0; i < size; i++) {
                Downloader obj = downloaders.get(i);
                obj.setPersistEnabled(true);
            }
        }
        this.networkOn = networkOn;
    }

    /**
     * Stops every queued task with an empty callback; with an empty queue stopAllAndNotify posts
     * an "onStopAll" event instead.
     */
    public void stopAll() {
        stopAllAndNotify(new ActionCallback() {
            @Override
            public void onAction() {
            }
        });
    }

    /**
     * Points the directories at the new user and rebuilds the queue from that user's records; the
     * phone still comes from the application context.
     */
    public void switchUser(String user) {
        this.userId = user;
        DownloadPaths.setUserDir(user);
        String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
        restoreTasks(this.appContext, user, userPhone);
    }

    /**
     * Uses the MD5 of the URL as task key and a name derived from the URL; the name argument only
     * goes to the log.
     */
    @Deprecated
    public int addTask(String url, String name) {
        if (!TextUtils.isEmpty(name)) {
            Logger.logInfoWithTag(logTag, "appendTask ############## name: " + name + "########## url : " + url);
        }
        return this.addTaskWithPath(
                getFileKey(url),
                url,
                getFileNameWithExt(url),
                null);
    }

    /**
     * The same URL always gives the same key, which is how isNewTask detects a URL that is already
     * recorded.
     */
    public static String getFileKey(String url) {
        return Md5Verifier.md5Hex(url);
    }

    /**
     * A null task id falls back to the file name. Returns 0 when a record with that key already
     * exists for the current user, otherwise appends a new Downloader and returns 1. Unlike
     * addTaskWithInfo it sets no status, material or course id.
     */
    @Deprecated
    public int addTaskWithPath(String taskId, String url, String fileName, String filePath) {
        if (taskId == null) {
            taskId = fileName;
        }
        // Duplicate detection looks at the database only, not the in-memory queue.
        int isNewTask = isNewTask(taskId);

        if (isNewTask != 1) {
            return isNewTask;
        }

        String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
        String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
        DownloadInfo di = new DownloadInfo();
        di.setPlatformID(platformId);
        di.setDownloadSize(0);
        di.setFileSize(0);
        di.setTaskID(taskId);
        di.setFileName(fileName);
        di.setUserPhone(userPhone);
        di.setUrl(url);
        // Without an explicit path the file goes to DownloadPaths.getFileDir() + "/" + fileName.
        if (filePath == null) {
            di.setFilePath(DownloadPaths.getFileDir() + "/" + fileName);
        } else {
            di.setFilePath(filePath);
        }
        Downloader downloader = new Downloader(appContext, di, this, platformId, networkOn, true);
        // Persistence is enabled only while the network is known to be on; setNetworkOn enables it
        // later.
        if (networkOn) {
            downloader.setPersistEnabled(true);
        } else {
            downloader.setPersistEnabled(false);
        }
        downloader.setPathListener(taskListener);
        downloader.registerListener("public", listener);
        // The task is only queued here; startTask, startAllTasks or startAllTasksAndService start
        // it.
        this.downloaders.add(downloader);
        return 1;
    }

    /**
     * Derives the task key (MD5 of the URL) and file name from the URL, so a second call for the
     * same URL returns 0.
     */
    public int addTaskWithSize(String url, String filePath, String materialID, String courseID, long size) {
        return this.addTaskWithInfo(
                getFileKey(url),
                url,
                getFileNameWithExt(url),
                filePath,
                materialID,
                courseID,
                size);
    }

    /**生成任务并添加*/
    public int addTaskWithInfo(String taskId, String url, String fileName, String filePath, String materialID, String courseID, long vedioSize) {
        // Return codes: -2 for an empty task id, 0 when a record with that key already exists for
        // this user, 1 when a Downloader was queued.
        if(!TextUtils.isEmpty(taskId)){
            int isNewTask = isNewTask(taskId);
            if (isNewTask != 1) {
                return isNewTask;
            }
            DownloadInfo downloadInfo = new DownloadInfo();
            String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
            String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
            downloadInfo.setPlatformID(platformId);
            downloadInfo.setUserPhone(userPhone);
            downloadInfo.setDownloadSize(0);
            downloadInfo.setFileSize(0);
            downloadInfo.setTaskID(taskId);
            downloadInfo.setFileName(fileName);
            downloadInfo.setUrl(url);
            if (filePath == null) {
                downloadInfo.setFilePath(DownloadPaths.getFileDir() + "/" + fileName);
            } else {
                downloadInfo.setFilePath(filePath);
            }
            downloadInfo.setMediaType(vedioSize); //使用其放入视频大小

            downloadInfo.setMaterialID(materialID);
            downloadInfo.setCourseID(courseID);

            // New tasks get status 2, the same status restoreTasks assigns to records it resets.
            downloadInfo.setDownloadStatus(2L);

            // Queued but not started, with the persist flag chosen from networkOn as in
            // addTaskWithPath.
            Downloader downloader = new Downloader(appContext, downloadInfo, this, platformId, networkOn, true);
            if (networkOn) {
                downloader.setPersistEnabled(true);
            } else {
                downloader.setPersistEnabled(false);
            }
            downloader.setPathListener(taskListener);
            downloader.registerListener("public", listener);
            this.downloaders.add(downloader);
            return 1;
        }else{
            return -2;
        }
    }

    /**
     * Derives the file name from the URL and otherwise behaves as addTaskWithPath.
     */
    @Deprecated
    public int addTaskByUrl(String taskId, String url, String filePath) {
        return this.addTaskWithPath(
                taskId,
                url,
                getFileNameWithExt(url),
                filePath);
    }

    /**
     * Keeps the URL's extension only when it is non-empty and shorter than five characters.
     * Example: an extension "mp4" gives md5 + ".mp4", while a five-character extension is dropped
     * and only the hash remains. An empty URL gives "".
     */
    public static String getFileNameWithExt(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String extension = FileUtils.getFileExtension(url);
        if (!TextUtils.isEmpty(extension) && extension.length() < 5) {
            extension = "." + extension;
        } else {
            extension = "";
        }
        return Md5Verifier.md5Hex(url) + extension;
    }

    /**
     * An empty URL returns false without touching the disk; otherwise reports whether a file
     * exists at the directory string joined with the derived file name.
     */
    public static boolean isCached(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String dir = DownloadPaths.getFileDir();
        String fileName = DownloadManager.getFileNameWithExt(url);
        return new File(dir + fileName).exists();
    }

    /**
     * Builds courseDir + separator + the "id" query value of the material URL, adding ext unless
     * the value already ends with it. Example: id "ch1" and ext ".epub" give courseDir +
     * "/ch1.epub". An empty course URL gives ""; a missing id or a parse failure leaves only
     * courseDir followed by a separator.
     */
    public static String buildEpubFilePath(String courseUrl, String materialUrl, String ext) {
        String courseDir = "";
        String subFileName = "";
        try {
            courseDir = getCourseDir(courseUrl);

            if (TextUtils.isEmpty(courseDir)) {
                return "";
            }
            Uri uri = Uri.parse(materialUrl);
            subFileName = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(subFileName)) {
                if (!subFileName.endsWith(ext)) {
                    subFileName += ext;
                }
            } else {
                subFileName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            subFileName = "";
        }
        return courseDir + File.separatorChar + subFileName;
    }

    /**
     * 构造资料存储路径
     */
    public static String buildMaterialPath(String courseId, String materialUrl) {
        // Hashes the second argument with MD5 and places it in the course directory;
        // deleteMaterialCache passes a material id here, so the hash is of whatever string is
        // given.
        String fileDir = ensureCourseDir(courseId);
        return fileDir
                + File.separatorChar
                + Md5Verifier.md5Hex(materialUrl);
    }

    /**
     * An empty course id returns "" before any directory is made; otherwise the id is hashed with
     * getFileKey, the directory is created, and the path is returned.
     */
    public static String ensureCourseDir(String courseId) {
        String cacheDir = DownloadPaths.getFileDir();
        if (TextUtils.isEmpty(courseId)) {
            return "";
        }
        courseId = getFileKey(courseId);

        new File(cacheDir + File.separator + courseId).mkdirs();
        return cacheDir + courseId;
    }

    /**查找资料的本地文件路径*/
    public static String findLocalFile(String courseUrl, String materialUrl) {
        String courseDir = getCourseDir(courseUrl);

        Uri uri = Uri.parse(materialUrl);
        final String find = uri.getQueryParameter("id");
        String find2 = find;
        String[] files = null;
        // Without an id nothing is listed, find2 stays empty, and the path falls back to the MD5
        // hash of the whole material URL.
        if (!TextUtils.isEmpty(find) && null != find) {
            files = new File(courseDir).list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.startsWith(find)) {
                        return true;
                    }
                    return false;
                }
            });

        }
        // No match keeps find2 equal to the id itself, giving courseDir + separator + id.
        if (files != null && files.length > 0) {
            find2 = files[0];
        }
        if (!TextUtils.isEmpty(find2)) {
            return courseDir
                    + File.separatorChar
                    + find2;
        }
        return courseDir
                + File.separatorChar
                + Md5Verifier.md5Hash(materialUrl);
    }

    /**某个资料的缓存清除*/
    public static boolean deleteMaterialCache(Context context, MaterialBean materialBean) {
        // Null material returns false; so does a material whose course is not stored locally, and
        // then nothing is deleted.
        if (materialBean == null) {
            return false;
        }
        try {
            CourseBean course = LocalDataStore.getCourse(context, materialBean.courseID);
            if (course == null) {
                return false;
            }
            // Each handled type deletes its finished file and then its part file, whose key and
            // name come from the download URL exactly as addTaskWithSize builds them. EPUB files
            // are found through the course URL, while PDF, media and audio files are found through
            // the course id and material id; any other type deletes nothing but still returns
            // true.
            if (materialBean.materialType == BaseBean.MaterialType.EPUB) {
                String cacheFile = buildEpubFilePath(course.courseUrl, materialBean.materialDownloadUrl, ".epub");
                FileUtils.deleteFile(new File(cacheFile));
                String partFileTaskId = getFileKey(materialBean.materialDownloadUrl);
                String partCaseFile = buildCachePath(partFileTaskId, getFileNameWithExt(materialBean.materialDownloadUrl));
                FileUtils.deleteFile(new File(partCaseFile));
            } else if (materialBean.materialType == BaseBean.MaterialType.PDF) {
                String cacheFile = buildMaterialPath(course.courseID, materialBean.materialID);
                FileUtils.deleteFile(new File(cacheFile));
                String partFileTaskId = getFileKey(materialBean.materialDownloadUrl);
                String partCaseFile = buildCachePath(partFileTaskId, getFileNameWithExt(materialBean.materialDownloadUrl));
                FileUtils.deleteFile(new File(partCaseFile));
            } else if (materialBean.materialType == BaseBean.MaterialType.MEDIA || materialBean.materialType == BaseBean.MaterialType.AUDIO) {	//视频
                String cacheFile = buildMaterialPath(course.courseID, materialBean.materialID);
                FileUtils.deleteFile(new File(cacheFile));
                String partFileTaskId = getFileKey(materialBean.materialDownloadUrl);
                String partCaseFile = buildCachePath(partFileTaskId, getFileNameWithExt(materialBean.materialDownloadUrl));
                FileUtils.deleteFile(new File(partCaseFile));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the course directory from ensureCourseDir; a null course throws inside the try and
     * returns false.
     */
    public static boolean deleteCourseCache(CourseBean course) {
        try {
            String cacheFile = ensureCourseDir(course.courseID);
            FileUtils.deleteFile(new File(cacheFile));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same hashing and directory creation as ensureCourseDir, keyed on the course URL;
     * buildEpubFilePath and findLocalFile rely on it.
     */
    public static String getCourseDir(String courseUrl) {
        String cacheDir = DownloadPaths.getFileDir();
        if (TextUtils.isEmpty(courseUrl)) {
            return "";
        }
        courseUrl = getFileKey(courseUrl);
        new File(cacheDir + File.separator + courseUrl).mkdirs();
        return cacheDir + courseUrl;
    }

    /**判断任务是否存在*/
    private int isNewTask(String taskId) {
        // Returns 1 when no record exists for the current platform id, phone and key, 0 otherwise.
        String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
        String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
        DownloadInfoDao downloadInfoDao = new DownloadInfoDao(HJApplication.getAppContext());
        DownloadInfo downloadinfo = downloadInfoDao.getDownloadInfo(platformId, userPhone, taskId);
        if (downloadinfo != null) {
            return 0;
        }
        return 1;
    }

    /**暂停任务*/
    public void pauseTask(String taskId) {
        // Pauses the first queued Downloader with this key and drops it from the queue; its
        // database record stays, so startTask can rebuild it later. An unknown key does nothing.
        int size = downloaders.size();
        Downloader obj;
        for (int i = 0; i < size; i++) {
            obj = downloaders.get(i);

            if (obj.getTaskKey().equals(taskId)) {
                obj.pause();
                downloaders.remove(obj);    // 暂停删除下载队列
                break;
            }
        }
    }

    /**
     * Acts only when the record has status 4: the material's record is deleted and its cache files
     * are removed in the background, so the material can be added again; any other status leaves
     * everything unchanged.
     */
    public void retryTask(String taskId) {
        String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
        String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
        DownloadInfoDao downloadInfoDao = new DownloadInfoDao(HJApplication.getAppContext());
        DownloadInfo downloadinfo = downloadInfoDao.getDownloadInfo(platformId, userPhone, taskId);
        if (downloadinfo != null && downloadinfo.getDownloadStatus() == 4L) {
            String materialID = downloadinfo.getMaterialID();
            MaterialBean mb = LocalDataStore.getMaterial(HJApplication.getAppContext(), materialID);
            if (mb != null) {
                DownloadManager.clearMaterialRecord(HJApplication.getAppContext(), mb);
            }
        }
    }

    /**删除任务*/
    public void deleteTask(String taskId) {
        // A running task has both listener slots removed before it is deleted.
        if (isTaskActive(taskId)) {
            refreshTaskState(taskId);
        }
        boolean deleteresults = false;
        String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
        String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
        DownloadInfoDao downloadInfoDao = new DownloadInfoDao(HJApplication.getAppContext());
        DownloadInfo downloadinfo = downloadInfoDao.getDownloadInfo(platformId, userPhone, taskId);
        // Without a database record nothing is deleted, even if a Downloader with this key is
        // queued.
        if (downloadinfo == null) {
            Logger.logError("示例应用_下载列表管理__", "deleteTask no item can be deleted.。");
            return;
        }
        Logger.logError("示例应用_下载列表管理__", "deleteTask  start.....");
        int size = downloaders.size();
        Downloader obj;
        Logger.logError("示例应用_下载列表管理__", "deleteTask  start....." + size);
        for (int i = 0; i < size; i++) {
            obj = downloaders.get(i);

            // A queued task is deleted through its Downloader and removed from the queue, and the
            // record path below is skipped.
            if (obj.getTaskKey().equals(taskId)) {
                obj.delete2();
                downloaders.remove(obj);      // 删除下载队列
                deleteresults = true;
                break;
            }
        }

        // A task not in the queue has its material record and cache files cleared directly, looked
        // up through the record's material id.
        if (!deleteresults && downloadinfo != null) {
            // 不在下载队列中，直接清除下载记录
            String materialID = downloadinfo.getMaterialID();
            MaterialBean mb = LocalDataStore.getMaterial(HJApplication.getAppContext(), materialID);
            if (mb != null) {
                DownloadManager.clearMaterialRecord(HJApplication.getAppContext(), mb);
            }
        }
    }

    @Deprecated
    public ArrayList<DownloadTaskInfo> getDownloadRecords() {
        ArrayList<DownloadTaskInfo> downloadRecords = new ArrayList<DownloadTaskInfo>();

        int size = downloaders.size();
        Downloader obj;
        for (int i = 0; i < size; i++) {
            obj = downloaders.get(i);
            DownloadInfo downloadInfo = obj.getInfo();
            DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
            downloadTaskInfo.setUrl(downloadInfo.getFileName());
            downloadTaskInfo.setRunning(obj.isRunning());
            downloadTaskInfo.setName(downloadInfo.getTaskID());
            downloadTaskInfo.setTotalSize(downloadInfo.getFileSize());
            downloadTaskInfo.setDownloadedSize(downloadInfo.getDownloadSize());
            downloadRecords.add(downloadTaskInfo);
        }
        return downloadRecords;
    }

    /**启动任务*/
    public void startTask(Context context, String taskId) {
        // Any Activity passed in is remembered in the public activity field.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Three passes: return if the target is already running, ask every running task to stop,
        // then start the target if it is queued.
        try{
            Downloader obj;
            int size = downloaders.size();
            for (int i = 0; i < size; i++) {
                obj = downloaders.get(i);

                if (obj.getTaskKey().equals(taskId) && obj.isRunning()) {
                    return;
                }
            }

            for (int i = 0; i < size; i++) {
                obj = downloaders.get(i);

                if (obj.isRunning()) {
                    obj.stopAll(null);
                }
            }

            // A queued target gets its listeners reattached before it starts, so it reports to the
            // current listener.
            for (int i = 0; i < size; i++) {
                obj = downloaders.get(i);
                if (obj.getTaskKey().equals(taskId)) {
                    obj.setPathListener(taskListener);
                    obj.registerListener("public", listener);
                    obj.start();
                    return;
                }
            }

            // A target that is not queued is rebuilt from its database record, started and
            // enqueued; an unknown key does nothing.
            DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
            String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
            String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
            DownloadInfo downloadInfo = downloadInfoDao.getDownloadInfo(platformId, userPhone, taskId);
            if (downloadInfo != null) {
                Downloader downloader = new Downloader(context, downloadInfo, this, platformId, networkOn, false);
                downloader.start();
                downloader.setPathListener(taskListener);
                downloader.registerListener("public", listener);
                this.downloaders.add(downloader);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**停止任务*/
    public void stopTask(String taskId) {
        // Stops the first queued task with this key but, unlike pauseTask, leaves it in the queue.
        int size = downloaders.size();
        Downloader obj;
        for (int i = 0; i < size; i++) {
            obj = downloaders.get(i);

            if (obj.getTaskKey().equals(taskId)) {
                obj.stopAll(null);
                break;
            }
        }
    }

    /**启动所有任务*/
    public void startAllTasks() {
        // The key saved by pauseAll is read from CacheManager so the task that was running before
        // the pause is resumed first.
        this.lastTaskId = CacheManager.getInstance(HJApplication.getAppContext()).getString("LAST_TASK_ID");
        try{
            int size = downloaders.size();
            boolean isFind = false;
            // isFind is set and tested in the same iteration, so only the Downloader whose key
            // matches, ignoring case, is started; the in-memory key is then cleared while the
            // stored value remains.
            if (!TextUtils.isEmpty(lastTaskId)) {
                for (int i = 0; i < size; i++) {
                    Downloader obj = downloaders.get(i);
                    if (obj == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(obj.getTaskKey())) {
                        if (obj.getTaskKey().equalsIgnoreCase(lastTaskId)) {
                            isFind = true;
                        }
                    }
                    if (isFind) {
                        obj.setPathListener(taskListener);
                        obj.registerListener("public", listener);
                        obj.start();
                        this.lastTaskId = "";
                        return;
                    }
                }
            }
            // If any queued task is already running, nothing more is started.
            DownloadInfo downloadInfo = getActiveItem();
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getTaskID())) {
                return;
            }
            // Otherwise only the first queued task is started.
            if (size > 0) {
                Downloader obj = downloaders.get(0);
                Logger.logError("示例应用_任务启动测试__", "startAllTask :: deletedownloader ::: " + obj);

                obj.setPathListener(taskListener);
                obj.registerListener("public", listener);
                obj.start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Like startAllTasks without the saved-key step; with an empty queue and isStartService true
     * it starts DownLoadService instead.
     */
    public void startAllTasksAndService(boolean isStartService) {
        try{
            int size = downloaders.size();
            DownloadInfo downloadInfo = getActiveItem();
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getTaskID())) {
                return;
            }
            size = downloaders.size();
            if (size > 0) {
                Downloader obj = downloaders.get(0);
                Logger.logError("示例应用_任务启动测试__", "startAllTask :: deletedownloader ::: " + obj);
                obj.setPathListener(taskListener);
                obj.registerListener("public", listener);
                obj.start();
            }

            // 下载队列为空时启动下载服务
            if (size <= 0) {
                if (isStartService) {
                    Intent service = new Intent(HJApplication.getAppContext(), DownLoadService.class);
                    DownloadManager2.startServiceWithIntent(HJApplication.getAppContext(), service);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**获取正在下载的任务信息；下载队列为空时将数据库中的记录重置为可下载状态*/
    public DownloadInfo getActiveItem() {
        // Returns the info of the first running queued Downloader, or null. When the queue is
        // empty it also sets every record returned by getCompletedDownloadInfos for the current
        // user to status 2 and saves it, then returns null.
        DownloadInfo downloadInfo = null;
        try{
            int size = downloaders.size();
            Downloader obj;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    obj = downloaders.get(i);
                    if (obj.isRunning()) {
                        downloadInfo = obj.getInfo();
                        break;
                    }
                }
            } else {
                // 将记录设置成可以下载
                try{
                    DownloadInfoDao downloadInfoDao = new DownloadInfoDao(HJApplication.getAppContext());
                    String useraccount = AppUtils.getUserPhone(HJApplication.getAppContext());
                    String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
                    ArrayList<DownloadInfo> completeStatusLists = new ArrayList<DownloadInfo>();
                    if (!TextUtils.isEmpty(platformId) && !TextUtils.isEmpty(useraccount)) {
                        completeStatusLists = downloadInfoDao.getCompletedDownloadInfos(platformId, useraccount);
                    }
                    if (completeStatusLists.size() > 0) {
                        for (DownloadInfo info : completeStatusLists) {
                            info.setDownloadStatus(2L);
                            downloadInfoDao.saveDownloadInfo(info);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return downloadInfo;
    }

    /**
     * Only the last queued Downloader receives the callback; the others get null. Example: with
     * three tasks the one at index 2 gets it. With an empty queue a DownloadEvent "onStopAll" is
     * posted and the callback is not used.
     */
    public void stopAllAndNotify(ActionCallback actionCallback) {
        try{
            int size = downloaders.size();
            Downloader obj;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    obj = downloaders.get(i);
                    if (size - 1 == i) {
                        obj.stopAll(actionCallback);
                    } else {
                        obj.stopAll(null);
                    }
                }
            } else {
                EventBus.getDefault().post(new DownloadEvent(null, true, "onStopAll"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**暂停所有下载*/
    public void pauseAll() {
        // Every queued task is stopped and stays in the queue; the key of a running one is saved
        // first, and if several are running the last one saved wins.
        try{
            int size = downloaders.size();
            Downloader obj;
            for (int i = 0; i < size; i++) {
                obj = downloaders.get(i);
                if (obj.isRunning()) {
                    lastTaskId = obj.getTaskKey();
                    CacheManager.getInstance(HJApplication.getAppContext()).putString("LAST_TASK_ID", lastTaskId);
                }
                obj.stopAll(null);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**注册上级回调*/
    public void setListener(DownloadManagerListener listener) {
        // Stores the listener for Downloaders created later and reattaches it, with taskListener,
        // to every queued one.
        this.listener = listener;
        int size = downloaders.size();
        for (int i = 0; i < size; i++) {
            Downloader downloader = downloaders.get(i);
            downloader.setPathListener(taskListener);
            downloader.registerListener("public", listener);
        }
    }

    /**
     * Detaches both the "private" and the "public" listener from a queued task; an unknown key
     * does nothing.
     */
    private void refreshTaskState(String taskId) {
        Downloader downloader = findDownloader(taskId);
        if (downloader != null) {
            downloader.removeListener("private");
            downloader.removeListener("public");
        }
    }

    /**
     * A key that is not queued counts as not active.
     */
    public boolean isTaskActive(String taskId) {
        Downloader downloader = findDownloader(taskId);
        if (downloader != null) {
            return downloader.isRunning();
        }
        return false;
    }

    /**
     * Linear search by key; a null key returns null.
     */
    private Downloader findDownloader(String taskId) {
        for (int i = 0; i < downloaders.size(); i++) {
            Downloader downloader = downloaders.get(i);
            if (taskId != null && taskId.equals(downloader.getTaskKey())) {
                return downloader;
            }
        }
        return null;
    }

    /**清除与课程关联的下载记录*/
    public static void clearCourseRecords(final Context context, final CourseBean course) {
        // Course records are deleted right away, while file deletion runs on downloadExecutor, so
        // files may still exist when this returns.
        String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
        String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
        DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
        downloadInfoDao.deleteCourseDownloadInfo(platformId, userPhone, course);
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deleteCourseCache(course);
            }
        });
    }

    /**清除与资料关联下载记录*/
    public static void clearMaterialRecord(final Context context, final MaterialBean mb) {
        // mb must be non-null, since its id is read for the log; records go first, then files are
        // deleted on downloadExecutor.
        Logger.logError("示例应用_下载列表管理__", "下载记录清除 : mb " + mb.materialID);
        String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
        String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
        DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
        downloadInfoDao.deleteMaterialDownloadInfo(platformId, userPhone, mb);
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deleteMaterialCache(context, mb);
            }
        });
    }

    /**
     * Returns {file size, downloaded size} from the material's record, or {0, 0} when there is no
     * record or the lookup fails.
     */
    public long[] getMaterialCacheSize(Context context, MaterialBean mb) {
        DownloadInfoDao downloadInfoDao = null;
        try {
            downloadInfoDao = new DownloadInfoDao(context);
            String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
            String useraccount = AppUtils.getUserPhone(HJApplication.getAppContext());
            DownloadInfo mdi = downloadInfoDao.getMaterialDownloadInfo(platformId, useraccount, mb.materialID);
            if (mdi == null) {
                return new long[]{0, 0};
            }

            return new long[]{mdi.getFileSize(), mdi.getDownloadSize()};
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("示例应用_下载缓存大小和数量测试__", "getCourseCacheNumber :: " + e.getMessage());
        }
        return new long[]{0, 0};
    }

    /**获得已下载目录数量以及大小*/
    public long[] getCacheStats(Context context) {
        // Uses the userId field as the platform argument, while the other statistics read the
        // platform id from AppUtils. Sums over all records of any status into {count, total size,
        // downloaded size}; two records of 100/40 and 200/200 give {2, 300, 240}.
        try {
            DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
            String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
            List<DownloadInfo> courseDownloadInfos = downloadInfoDao.getUserDownloadInfos(userId, userPhone);
            if (courseDownloadInfos != null && (courseDownloadInfos == null || courseDownloadInfos.size() >= 0)) {
                long fileNumber = courseDownloadInfos.size();
                long fileTotalSize = 0;
                long fileCacheSize = 0;
                for (DownloadInfo mdi : courseDownloadInfos) {
                    fileTotalSize += mdi.getFileSize();
                    fileCacheSize += mdi.getDownloadSize();
                }
                Logger.logError("示例应用_下载缓存大小和数量测试__", "getCourseCacheNumber :: fileNumber( " + fileNumber + ")" + "fileTotalSize (" + fileTotalSize + ")fileCacheSize(" + fileCacheSize + ")");
                return new long[]{fileNumber, fileTotalSize, fileCacheSize};
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("示例应用_下载缓存大小和数量测试__", "getCourseCacheNumber :: " + e.getMessage());
        }
        return new long[]{0, 0, 0};
    }

    /**获得正在下载目录数量以及大小*/
    public long[] getDownloadingStats(Context context) {
        // Counts and sums only records with status 2, 3 or 5, in the same {count, total size,
        // downloaded size} layout.
        try {
            DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
            List<DownloadInfo> courseDownloadInfos = downloadInfoDao.getUserDownloadInfos(AppUtils.getPlatformId(HJApplication.getAppContext()), AppUtils.getUserPhone(HJApplication.getAppContext()));
            List<DownloadInfo> tempInfos = new ArrayList<>();
            for (DownloadInfo mdi : courseDownloadInfos) {
                if (mdi.getDownloadStatus() == 3L || mdi.getDownloadStatus() == 2L || mdi.getDownloadStatus() == 5L) {
                    tempInfos.add(mdi);
                }
            }
            if (tempInfos.size() < 0) {
                return new long[]{0, 0, 0};
            } else {
                long fileNumber = tempInfos.size();
                long fileTotalSize = 0;
                long fileCacheSize = 0;
                for (DownloadInfo mdi : tempInfos) {
                    fileTotalSize += mdi.getFileSize();
                    fileCacheSize += mdi.getDownloadSize();

                }
                Logger.logError("示例应用_下载缓存大小和数量测试__", "getCourseCacheNumber :: fileNumber( " + fileNumber + ")" + "fileTotalSize (" + fileTotalSize + ")fileCacheSize(" + fileCacheSize + ")");
                return new long[]{fileNumber, fileTotalSize, fileCacheSize};
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("示例应用_下载缓存大小和数量测试__", "getCourseCacheNumber :: " + e.getMessage());
        }
        return new long[]{0, 0, 0};
    }

    /**获得某门课程已下载目录数量以及大小*/
    public long[] getCourseCacheStats(Context context, CourseBean course) {
        // Counts and sums only the course's records with status 4.
        try {
            DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
            List<DownloadInfo> courseDownloadInfos = downloadInfoDao.getCourseDownloadInfos(AppUtils.getPlatformId(HJApplication.getAppContext()), AppUtils.getUserPhone(HJApplication.getAppContext()), course.courseID);
            List<DownloadInfo> tempInfos = new ArrayList<>();
            for (DownloadInfo mdi : courseDownloadInfos) {
                if (mdi.getDownloadStatus() == 4L) {
                    tempInfos.add(mdi);
                }
            }
            if (tempInfos.size() < 0) {
                return new long[]{0, 0, 0};
            } else {
                long fileNumber = tempInfos.size();
                long fileTotalSize = 0;
                long fileCacheSize = 0;
                for (DownloadInfo mdi : tempInfos) {
                    fileTotalSize += mdi.getFileSize();
                    fileCacheSize += mdi.getDownloadSize();

                }
                Logger.logError("示例应用_下载缓存大小和数量测试__", "getCourseCacheNumber :: fileNumber( " + fileNumber + ")" + "fileTotalSize (" + fileTotalSize + ")fileCacheSize(" + fileCacheSize + ")");
                return new long[]{fileNumber, fileTotalSize, fileCacheSize};
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("示例应用_下载缓存大小和数量测试__", "getCourseCacheNumber :: " + e.getMessage());
        }
        return new long[]{0, 0, 0};
    }

    /**获得课程缓存状态*/
    public int getCourseCacheStatus(Context context) {
        // Returns 3 if any of the user's records has status 3, otherwise 2, including when the
        // lookup fails.
        try {
            DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
            List<DownloadInfo> courseDownloadInfos = downloadInfoDao.getUserDownloadInfos(AppUtils.getPlatformId(HJApplication.getAppContext()), AppUtils.getUserPhone(HJApplication.getAppContext()));
            for (DownloadInfo mdi : courseDownloadInfos) {
                if (mdi.getDownloadStatus() == 3L) {
                    return 3;
                }
            }
        } catch (Exception e) {
            Logger.logError("示例应用_下载功能模块__", "getCourseCacheStatus 出现异常 : " + e.getMessage());
        }
        return 2;
    }

    /**
     * Collects the material ids of records with status 5, 3 or 2; returns what was collected so
     * far if the lookup fails.
     */
    public List<String> getDownloadingMaterialIds(Context context) {
        List<String> results = new ArrayList<>();
        try {
            DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
            List<DownloadInfo> courseDownloadInfos = downloadInfoDao.getUserDownloadInfos(AppUtils.getPlatformId(HJApplication.getAppContext()), AppUtils.getUserPhone(HJApplication.getAppContext()));
            for (DownloadInfo mdi : courseDownloadInfos) {
                if (mdi.getDownloadStatus() == 5L || mdi.getDownloadStatus() == 3L || mdi.getDownloadStatus() == 2L) {
                    results.add(mdi.getMaterialID());
                }
            }
        } catch (Exception e) {
            Logger.logError("示例应用_下载功能模块__", "getAllDownloadingMaterial 出现异常 : " + e.getMessage());
        }
        return results;
    }


    /**获得课程状态*/
    public int getCourseStatusById(Context context, String courseId) {
        // Returns 4 if any record of the course has status 4, otherwise 0, which also covers no
        // records and failures.
        try {
            DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
            List<DownloadInfo> courseDownloadInfos = downloadInfoDao.getCourseDownloadInfos(AppUtils.getPlatformId(HJApplication.getAppContext()), AppUtils.getUserPhone(HJApplication.getAppContext()), courseId);
            if (courseDownloadInfos == null || courseDownloadInfos.size() <= 0) {
                return 0;
            }
            for (DownloadInfo mdi : courseDownloadInfos) {
                if (mdi.getDownloadStatus() == 4L) {
                    return 4;
                }
            }
        } catch (Exception e) {
            Logger.logError("示例应用_下载功能模块__", "getCourseCacheStatus 出现异常 : " + e.getMessage());
        }

        return 0;
    }

    /**获得资料状态*/
    public long getMaterialStatus(Context context, MaterialBean mb) {
        // The key is the MD5 of the download URL, the same key addTaskWithSize gives the task, so
        // the lookup finds that record.
        String url = mb.materialDownloadUrl;
        String key = getFileKey(url);
        return getTaskStatus(context, key);
    }

    public long getTaskStatus(Context context, String taskId) {
        // 7 is returned when no record exists or the lookup fails; otherwise the stored status.
        long result = 7L;
        try {
            DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
            String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
            String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
            DownloadInfo downloadinfo = downloadInfoDao.getDownloadInfo(platformId, userPhone, taskId);
            if (downloadinfo != null)
                result = downloadinfo.getDownloadStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**资料缓存状态获取*/
    public int getMaterialCacheStatus(Context context, MaterialBean mb) {
        // Looks the record up by material id rather than by the URL key used in getMaterialStatus.
        return getCacheStatusById(context, mb.materialID);
    }

    /**
     * Returns the stored status as an int, or 0 when there is no record or the lookup fails.
     */
    public int getCacheStatusById(Context context, String materialID) {
        try {
            DownloadInfoDao downloadInfoDao = new DownloadInfoDao(context);
            String platformId = AppUtils.getPlatformId(HJApplication.getAppContext());
            String userPhone = AppUtils.getUserPhone(HJApplication.getAppContext());
            DownloadInfo downloadinfo = downloadInfoDao.getMaterialDownloadInfo(platformId, userPhone, materialID);
            if (downloadinfo != null) {
                return (int) downloadinfo.getDownloadStatus();
            }
        } catch (Exception e) {
            Logger.logError("示例应用_下载功能模块__", "getMaterialCacheStatus 出现异常 : " + e.getMessage());
        }
        return 0;
    }

    /**
     * Whole percent, truncated; a zero file size returns 0 instead of dividing by zero. Example:
     * 250 of 1000 bytes gives 25, and 999 of 1000 gives 99.
     */
    public static int getDownloadProgress(DownloadInfo info) {
        if (info.getFileSize() == 0) {
            return 0;
        }
        return (int) (info.getDownloadSize() * 100 / info.getFileSize());
    }

    /**
     * Calls start on the runner passed in by its Downloader.
     */
    public void startRunner(Downloader.DownloadThread runner) {
        runner.start();
    }

    void onRunnerFinished(Downloader.DownloadThread runner) {
    }

}
