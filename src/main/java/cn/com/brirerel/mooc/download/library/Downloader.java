/*
 * Downloads one task's file over HTTP into a temporary file and resumes from a saved byte offset.
 * When done it moves the file to its final path and encrypts the header of media files. Downloader
 * holds the shared state: sizes, speed, the running flag and the DownloadInfo record. start,
 * pause, stopAll and delete2 hand a DownloadThread to the DownloadManager or pull it back, and
 * each of them clears the thread reference so a later start builds a fresh thread. The worker
 * never calls listeners directly: it posts MSG_* codes to the Handler, whose notify methods
 * refresh the record, persist it through DownloadInfoDao when persistence is on, and pass it to
 * every registered DownloadManagerListener.
 */
package cn.com.brirerel.mooc.download.library;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.db.DownloadInfoDao;
import cn.com.brirerel.mooc.download.library.db.DownloadPaths;
import cn.com.brirerel.mooc.download.library.info.DownloadInfo;
import cn.com.brirerel.mooc.main_update.ActionCallback;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.FileCipher;
import cn.com.brirerel.mooc.util.FileUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.xevent.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 文件下载任务提供类
 */
public class Downloader {
    // 上下文
    private static Context appContext;
    /* 用于触发回调的消息事件 */
    private int MSG_START = 0;
    /**
     * These codes are posted by the worker thread and the control methods, and the handler maps
     * each one to a single notify method, so any new code needs a matching branch there.
     */
    private int MSG_CANCEL = 1;
    private int MSG_PAUSE = 2;
    private int MSG_PROGRESS = 3;
    private int MSG_ERROR = 7;
    private int MSG_SUCCESS = 4;
    private int MSG_DELETE = 5;
    private int MSG_STOP = 6;
    // 文件下载路径
    private final String downloadDir = DownloadPaths.getTempDir();
    // 持久化开关
    private boolean persistEnabled = true;
    // 下载管理器传递过来的key
    private String key;
    // 文件总共多大
    private long totalSize = 0;
    // 已经下载了多大
    private long downloadedSize = 0;
    private int taskCount = 0;
    // 下载对象，此处用于操作缓存
    private DownloadInfo downloadInfo;
    // 本地数据库操作对象，用户管理下载缓存
    private DownloadInfoDao infoStore;
    // 下载管理器
    private DownloadManager threadPool;
    // 下载管理监听列表
    private HashMap<String, DownloadManagerListener> listeners;
    /**
     * Bytes per second for the latest chunk only, not an average. The worker thread writes it, and
     * getInfo and getProgressInfo read it on the handler's thread.
     */
    private long speed; // 总的下载速度
    private DownloadThread downloadThread; // 用于下载文件的线程
    /**
     * Set true by start and false by every path that ends or tears down the thread; isRunning
     * reports it as is.
     */
    private boolean running = false; // 文件是否正在下载
    // 路径监听
    private PathListener pathListener;


    /**
     * Called from notifySuccess before any DownloadManagerListener hears of success, and the value
     * passed is downloadInfo.getTaskID().
     */
    public interface PathListener {
        void onPathReady(String rawUrl);
    }


    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this Downloader. Every notify method, and every listener callback and database
     * write they trigger, runs on that thread rather than on the download thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START) {
                notifyStart();
            } else if (msg.what == MSG_CANCEL) {
                notifyCancel();
            } else if (msg.what == MSG_STOP) {
                notifyStop();
            } else if (msg.what == MSG_DELETE) {
                notifyDelete();
            } else if (msg.what == MSG_PAUSE) {
                notifyPause();
            } else if (msg.what == MSG_PROGRESS) {
                notifyProgress();
            } else if (msg.what == MSG_ERROR) {
                notifyError();
            } else if (msg.what == MSG_SUCCESS) {
                notifySuccess();
            }
        }
    };


    /**
     * totalSize and downloadedSize are seeded from the record, so a resumed task continues from
     * the saved offset. appContext is static, so each new Downloader replaces the context of
     * earlier ones. With saveInfo true the record is written at once, still subject to
     * persistEnabled.
     */
    public Downloader(Context context, DownloadInfo info, DownloadManager manager, String key, boolean persist, boolean saveInfo) {
        Downloader.appContext = context;
        this.persistEnabled = persist;
        this.threadPool = manager;
        this.key = key;
        this.totalSize = info.getFileSize();
        this.downloadedSize = info.getDownloadSize();
        this.infoStore = new DownloadInfoDao(context);
        listeners = new HashMap<>();
        this.downloadInfo = info;
        if (saveInfo) {
            saveInfo();
        }
    }

    // 获取下载任务对象的唯一标识符
    public String getTaskKey() {
        // Returns the record's task ID, not the key passed in by the manager.
        return downloadInfo.getTaskID();
    }


    // 开始下载文件，开启线程开始下载文件
    public void start() {
        try {
            // Without a network the call returns silently: no thread is created, no MSG_START is
            // sent, and running keeps its old value.
            if (!AppUtils.isNetworkAvailable(HJApplication.getAppContext())) {// 检测网络状态
                return;
            }
            Logger.logError("示例学习系统_任务启动测试__", "DownLoader :: start ::: " + downloadThread);
            // There is only one worker per Downloader, so start does nothing while a thread is
            // live. pause, stopAll, delete2 and the thread's own end paths null this field, which
            // is what lets start run again.
            if (downloadThread == null) {
                // 开始执行
                taskCount = 0;
                running = true;
                // MSG_START is queued before the thread is handed to the manager, so onStart2
                // reaches listeners ahead of any progress notice from the same handler queue.
                handler.sendEmptyMessage(MSG_START);
                Logger.logError("示例学习系统_任务启动测试__", "DownLoader :: handler.sendEmptyMessage(TASK_START); ");
                downloadThread = new DownloadThread();
                Logger.logError("示例学习系统_任务启动测试__", "DownLoader ::  pool.execute(downLoadThread); ");
                threadPool.startRunner(downloadThread);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 停止下载文件任务
    public void stopAll(ActionCallback callback) {
        try {
            // callback is only tested for null and is never invoked here. A non-null callback
            // sends MSG_STOP, so listeners get onStopAll; a null one sends MSG_CANCEL, so
            // listeners get onStop.
            if (downloadThread != null) {
                running = false;
                // The thread is taken off the manager's list before it is flagged and interrupted,
                // so the manager stops counting it while its last read finishes.
                threadPool.onRunnerFinished(downloadThread);// 从任务执行列表移除
                if (callback != null)
                    downloadThread.stopDownload();
                else
                    downloadThread.cancelDownload();
                // interrupt alone may not end a blocking socket read. The cleared isdownloading
                // flag ends the loop at the next chunk, and a read timeout that follows is not
                // reported as an error because the catch block checks that flag.
                downloadThread.interrupt();
                downloadThread = null;
            } else if (callback != null) {// 清空所有
                DownloadEvent downEvent = new DownloadEvent(null, true, "onStopAll");
                EventBus.getDefault().post(downEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 暂停下载文件任务
    public void pause() {
        try {
            // Same teardown as stopAll, but MSG_PAUSE leads to getPausedInfo. That saves the bytes
            // so far with status 5, so a later start resumes with a Range request from
            // downloadedSize.
            if (downloadThread != null) {
                running = false;
                threadPool.onRunnerFinished(downloadThread);// 从任务执行列表移除
                downloadThread.pauseDownload();
                downloadThread.interrupt();
                downloadThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除下载任务
    public void delete2() {
        try {
            // 查询对应的MaterialBean，存在则清除其记录
            String mID = downloadInfo.getMaterialID();
            // The material record is cleared first and apart from the thread, so deleting an idle
            // task still clears it; a missing MaterialBean or manager skips only this step.
            MaterialBean benn = LocalDataStore.getMaterial(HJApplication.getAppContext(),
                    mID);
            if (benn != null && threadPool != null) {
                Logger.logError("示例学习系统_下载列表管理__", "DownloadService :: onDelete : mb " + benn.materialID);
                threadPool.clearMaterialRecord(HJApplication.getAppContext(), benn);
            }

            // Only a live thread produces MSG_DELETE, so deleting a task that is not running sends
            // no listener notice.
            if (downloadThread != null) {
                running = false;
                threadPool.onRunnerFinished(downloadThread);// 从任务执行列表移除
                downloadThread.deleteDownload();// 发送删除通知
                downloadThread.interrupt();
                downloadThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 注册下载任务回掉监听
    public void registerListener(String key, DownloadManagerListener listener) {
        // A null listener unregisters the key, so registerListener(key, null) acts like
        // removeListener(key). A second listener under the same key replaces the first.
        if (listener == null) {
            removeListener(key);
        } else {
            listeners.put(key, listener);
        }
    }

    // 移除下载任务回掉监听
    public void removeListener(String key) {
        if (listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }

    // 设置路径监听
    public void setPathListener(PathListener listener) {
        this.pathListener = listener;
    }

    // 查询文件是否正在下载
    public boolean isRunning() {
        return running;
    }

    // 文件下载进度
    public DownloadInfo getProgressInfo() {
        try {
            Logger.logError("示例学习系统_下载功能模块__", "DownLoader :; getSQLDownLoadInfoProgress ::: " + System.currentTimeMillis());
            // Called once per listener from notifyProgress, so each progress notice writes the
            // record once for every registered listener. Status 3 is set here, but saveInfo
            // overwrites it with 2 while downloadedSize is still 0.
            downloadInfo.setDownloadSpeed(speed);
            downloadInfo.setDownloadSize(downloadedSize);
            downloadInfo.setDownloadStatus(3L);
            saveInfo();// 持久化下载缓存信息
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadInfo;
    }

    // 获取当前下载信息
    public DownloadInfo getInfo() {
        // Refreshes speed and size in memory only; unlike the other getters it neither changes the
        // status nor saves.
        Logger.logError("示例学习系统_下载功能模块__", "DownLoader :; getSQLDownLoadInfo ::: " + System.currentTimeMillis());
        downloadInfo.setDownloadSpeed(speed);
        downloadInfo.setDownloadSize(downloadedSize);
        return downloadInfo;
    }


    /**
     * Returns the record untouched, with no refresh and no save, so a deleted task is not written
     * back to the database.
     */
    public DownloadInfo getInfoForDelete() {
        Logger.logError("示例学习系统_下载功能模块__", "DownLoader :; getSqlDownLoadInfoDelete ::: " + System.currentTimeMillis());
        return downloadInfo;
    }


    public DownloadInfo getPausedInfo() {
        Logger.logError("示例学习系统_下载功能模块__", "DownLoader :; getSqlDownLoadInfoPause ::: " + System.currentTimeMillis());
        // The stored speed becomes 0, but the speed field keeps its value, unlike getStoppedInfo,
        // which zeroes both.
        downloadInfo.setDownloadSpeed(0);
        downloadInfo.setDownloadSize(downloadedSize);
        downloadInfo.setDownloadStatus(5L);
        saveInfo();// 持久化下载缓存信息
        return downloadInfo;
    }

    // 文件下载停止状态
    public DownloadInfo getStoppedInfo() {
        Logger.logError("示例学习系统_下载功能模块__", "DownLoader :; getSQLDownLoadInfoStop ::: " + System.currentTimeMillis());
        Logger.logError("示例学习系统_下载功能模块__", "DownLoader :; getSQLDownLoadInfoStop  速度设置为0.");
        speed = 0;
        downloadInfo.setDownloadSpeed(0);
        downloadInfo.setDownloadSize(downloadedSize);
        downloadInfo.setDownloadStatus(2L);
        // A task that never learned its length (totalSize 0) is not saved on stop, so no record of
        // unknown size is stored from here.
        if (totalSize > 0) {
            saveInfo();// 持久化下载缓存信息
        }
        return downloadInfo;
    }

    // 文件下载完成
    public DownloadInfo getSuccessInfo() {
        Logger.logError("示例学习系统_下载功能模块__", "DownLoader :; getSQLDownLoadInfoSuccess ::: " + System.currentTimeMillis());
        // Saved with status 4 once per listener, since notifySuccess calls this inside its loop.
        downloadInfo.setDownloadSpeed(0);
        downloadInfo.setDownloadSize(downloadedSize);
        downloadInfo.setDownloadStatus(4L);
        saveInfo();// 持久化下载缓存信息
        return downloadInfo;
    }


    // 保存文件信息到本地,通过定制SOL数据库保存或更新
    private void saveInfo() {
        try {
            // Does nothing when persistence is off. With persistence on, a zero downloadedSize
            // forces status 2 whatever the caller set; for example, getSuccessInfo on an empty
            // file stores 2, not 4. DAO exceptions are swallowed so the notify paths carry on.
            if (persistEnabled) {
                if (downloadedSize == 0) {
                    downloadInfo.setDownloadStatus(2L);
                }
                downloadInfo.setDownloadSize(downloadedSize);
                infoStore.saveDownloadInfo(downloadInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 存储模式
    public void setPersistEnabled(boolean persist) {
        this.persistEnabled = persist;
    }

    // 获取下载缓存文件在SD卡中的路径
    public String getFilePath(DownloadInfo info) {
        // Every call creates the temp directory as a side effect, including calls made only to
        // locate or delete the file. If removeIllegalChars leaves task ID 42 as it is and the file
        // name is a.mp4, the result is downloadDir + "/(42)a.mp4", so same-named files of
        // different tasks stay apart.
        File checkDir = new File(downloadDir);
        DownloadPaths.createDir(checkDir);

        String ret = downloadDir + "/(" + DownloadPaths.removeIllegalChars(info.getTaskID()) + ")"
                + info.getFileName();
        return ret;
    }

    // 确保可以下载到SD卡
    private boolean ensureDownloadDir() {
        // Returns true when the directory already exists or mkdirs succeeds, and false if mkdirs
        // fails or an exception is thrown. openConnection calls it without checking the result.
        boolean finalResult = false;
        try {
            File dir = new File(downloadDir);
            finalResult = true;
            if (!dir.exists()) {
                finalResult = dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalResult;
    }

    // 打开下载通知
    private void notifyStart() {
        try {
            // 通知下载列表，启动显示
            if (!listeners.isEmpty()) {
                // Each listener gets a freshly refreshed but unsaved record through getInfo.
                for (DownloadManagerListener listener : listeners.values()) {
                    Logger.logError("示例学习系统_任务启动测试__", "startNotice ..................... ");
                    listener.onStart2(getInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 下载进度通知
    private void notifyProgress() {
        try {
            if (!listeners.isEmpty()) {
                for (DownloadManagerListener listener : listeners.values()) {
                    Logger.logError("示例学习系统_任务启动测试__", "progressNotice ..................... ");
                    // Each iteration runs getProgressInfo again, which saves the record, so
                    // listeners never see a copy that differs from the database.
                    listener.onProgress(getProgressInfo(), persistEnabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 停止下载通知
    private void notifyStop() {
        try {
            // For non-persisted tasks, progress drops to 0 before listeners read it, so after a
            // stop the next start seeks to 0 and sends "bytes=0-", downloading the whole file
            // again.
            if (!persistEnabled) {
                downloadedSize = 0;
            }

            if (!listeners.isEmpty()) {
                for (DownloadManagerListener listener : listeners.values()) {
                    Logger.logError("示例学习系统_任务启动测试__", "stopNotice ..................... ");
                    listener.onStopAll(getStoppedInfo(), persistEnabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 取消下载通知
    private void notifyCancel() {
        try {
            // Same reset as notifyStop, but listeners get onStop rather than onStopAll, with the
            // same stopped-state record.
            if (!persistEnabled) {
                downloadedSize = 0;
            }

            if (!listeners.isEmpty()) {
                for (DownloadManagerListener listener : listeners.values()) {
                    Logger.logError("示例学习系统_任务启动测试__", "stopNotice ..................... ");
                    listener.onStop(getStoppedInfo(), persistEnabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 任务执行暂停通知
    private void notifyPause() {
        try {
            // Same reset as the other stop paths. getPausedInfo then saves whatever downloadedSize
            // holds, which is 0 for a non-persisted task.
            if (!persistEnabled) {
                downloadedSize = 0;
            }

            if (!listeners.isEmpty()) {
                for (DownloadManagerListener listener : listeners.values()) {
                    Logger.logError("示例学习系统_任务启动测试__", "pauseNotice ..................... ");
                    listener.onPause(getPausedInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 删除文件通知
    private void notifyDelete() {
        try {
            // The reset affects only the in-memory size, because getInfoForDelete neither copies
            // it into the record nor saves.
            if (!persistEnabled) {
                downloadedSize = 0;
            }

            if (!listeners.isEmpty()) {
                for (DownloadManagerListener listener : listeners.values()) {
                    Logger.logError("示例学习系统_任务启动测试__", "deleteNotice ..................... ");
                    listener.onDelete(getInfoForDelete());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 下载出错通知
    private void notifyError() {
        try {
            // Nothing is saved here, so the stored status stays whatever the last save wrote; the
            // worker's catch block saves before it sends MSG_ERROR.
            if (!listeners.isEmpty()) {
                for (DownloadManagerListener listener : listeners.values()) {
                    Logger.logError("示例学习系统_任务启动测试__", "errorNotice ..................... ");
                    listener.onError(getInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 下载完成并退出
    private void notifySuccess() {
        try {
            // pathListener hears first, then each listener gets a record just saved with status 4.
            if (pathListener != null)
                pathListener.onPathReady(downloadInfo.getTaskID());

            if (!listeners.isEmpty()) {
                for (DownloadManagerListener listener : listeners.values()) {
                    Logger.logError("示例学习系统_任务启动测试__", "successNotice ..................... ");
                    listener.onSuccess(getSuccessInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除文件
    public static boolean deleteFile(Context appContext, String url) {
        // Works in the final directory from DownloadPaths.getFileDir, not the temp directory, with
        // the name taken from the URL by DownloadManager.getFileNameWithExt. Returns false when
        // the file is absent, cannot be deleted, or an exception is thrown.
        boolean result = false;

        try {
            Logger.logInfoWithTag("警告", "#######################################################文件被删除，连接：" + url);

            String mediaFile = DownloadPaths.getFileDir();
            File f = new File(mediaFile + DownloadManager.getFileNameWithExt(url));
            result = f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 重命名临时文件
    public boolean renameTempFile() {
        // Order matters: the old final file is deleted because File.renameTo may fail when the
        // target exists, then the parent directory is created, then the temp file is moved, and
        // only then is it encrypted. The parent is the text before the last '/', so a path without
        // '/' throws in substring and the method returns false.
        boolean finalResult = false;

        try {
            /** 结果文件 */
            File finalFile = new File(downloadInfo.getFilePath());
            if (finalFile.exists()) {
                finalFile.delete();
            }
            /** 临时文件 */
            File tempFile = new File(getFilePath(downloadInfo));
            /** 判断目标文件夹是否存在，不存在，则创建 */
            String url = downloadInfo.getFilePath();
            Logger.logError("dev_trace", "sqlDownLoadInfo filepath = " + url);
            String substringUrl = url.substring(0, url.lastIndexOf("/"));
            Logger.logError("dev_trace", "substring filepath = " + substringUrl);
            File finalFilePath = new File(substringUrl);
            if (!finalFilePath.exists()) {
                finalFilePath.mkdirs();
            }
            /** 执行重命名 操作 */
            boolean reNameFlag = tempFile.renameTo(finalFile);
            Logger.logError("dev_trace", "reNameFlag reNameFlag = " + reNameFlag);
            /** 开始 加密处理 */
            int proFile = processDownloadedFile(downloadInfo);

            // Success needs both the move and a processDownloadedFile result of 0 or more. A good
            // move followed by an encryption failure (-1) gives false, and run then reports an
            // error and deletes the stored record.
            finalResult = reNameFlag && proFile >= 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalResult;
    }

    // 媒体文件下载完成后进行的加密操作
    private int processDownloadedFile(DownloadInfo downloadInfo) {
        // Returns 0 for types that need no work (anything but MEDIA, and PPT), 1 after
        // FileCipher.encryptHeader succeeds on a MEDIA file, and -1 when encryption or the type
        // checks throw. It reads downloadInfo.getFilePath(), so it must run after the rename has
        // put the file there.
        int finalResult = 0;

        try {
            File downloadFile = new File(downloadInfo.getFilePath());
            if (downloadInfo.getMediaType() != BaseBean
                    .conventMaterialType2Integer(BaseBean.MaterialType.MEDIA)// media类型为视频类型
                    && downloadInfo.getMediaType() != BaseBean
                    .conventMaterialType2Integer(BaseBean.MaterialType.PPT)) {
                /** 不是ppt且不是视频的话，就单独处理一下，减少IO操作，只操作视频 */
                return 0;
            }

            // PPT passes the first check but returns here, so only MEDIA reaches encryption.
            if (downloadInfo.getMediaType() == BaseBean
                    .conventMaterialType2Integer(BaseBean.MaterialType.PPT)) {
                return 0;
            }

            try {
                FileCipher.encryptHeader(downloadFile.getAbsolutePath());
                Logger.logError("示例学习系统_下载功能模块__", "加密成功 : " + downloadFile.getAbsolutePath());

                finalResult = 1;
                return finalResult;
            } catch (Exception e) {
                Logger.logError("示例学习系统_下载功能模块__", "在处理已下载的文件时出现了错误 : " + e.getMessage());
                finalResult = -1;
                return finalResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("示例学习系统_下载功能模块__", "在处理已下载的文件时出现了错误 : " + e.getMessage());
        }

        return -1;
    }

    /**
     * 文件下载线程
     */
    class DownloadThread extends Thread {
        private URL url;
        private HttpURLConnection urlConn = null;
        private InputStream in = null;
        private RandomAccessFile randomFile = null;
        /**
         * Volatile because pause, stop, cancel and delete clear it from the calling thread, while
         * the read loop here checks it after each read.
         */
        private volatile boolean isdownloading = true;
        /**
         * Starts at -1 so the first chunk sends a progress message even at 0%. After that a
         * message goes out only when the whole percentage rises, at most about 101 per run.
         */
        private int lastPercent = -1;
        private long lastTime = 0;

        /**
         * Milliseconds between two consecutive chunks, used for the per-chunk speed.
         */
        private long elapsed = 0;

        public DownloadThread() {
            Logger.logError("示例学习系统_断点检测__", "DownLoadThread :: isdownloading :" + isdownloading);
            Logger.logError("示例学习系统_任务启动测试__", "DownLoadThread :: isdownloading :" + isdownloading);
        }

        @Override
        public void run() {
            boolean processFlag = false;
            String userTimeToken = "";// 用户时间令牌
            Logger.logError("示例学习系统_断点检测__", "开始执行下载线程........................................................");
            Logger.logError("示例学习系统_断点检测__", "downFileSize :" + downloadedSize + ";fileSize : " + totalSize);
            try {
                // A download runs when the sizes differ or the length is still unknown. When both
                // are equal and positive, the temp file counts as complete and only the final move
                // runs: 0 of 0 downloads, 500 of 1000 resumes, 1000 of 1000 skips to the move.
                if (downloadedSize != totalSize || totalSize <= 0) { // 下载还没有完

                    Logger.logError("示例学习系统_断点检测__", "测试点1111111111111111");

                    userTimeToken = AppUtils.getTimeToken();
                    String startUrl = downloadInfo.getUrl();

                    // PDF URLs are used as stored. AUDIO and MEDIA URLs keep their stored form
                    // only when they contain the checked literal and have a file extension. Every
                    // other case gets the time token appended as a "&token=" query parameter.
                    if (downloadInfo.getMediaType() == BaseBean
                            .conventMaterialType2Integer(BaseBean.MaterialType.PDF)) {
                        url = new URL(startUrl);
                    } else if (downloadInfo.getMediaType() == BaseBean
                            .conventMaterialType2Integer(BaseBean.MaterialType.AUDIO)
                            || downloadInfo.getMediaType() == BaseBean
                            .conventMaterialType2Integer(BaseBean.MaterialType.MEDIA)) {
                        if (startUrl.contains("myqcloud")
                                && !TextUtils.isEmpty(FileUtils.getFileExtension(startUrl))) {
                            url = new URL(startUrl);
                        } else {
                            url = new URL(startUrl + "&token=" + userTimeToken);
                        }
                    } else {
                        url = new URL(startUrl + "&token=" + userTimeToken);
                    }
                    urlConn = (HttpURLConnection) url.openConnection();
                    Logger.logError("示例学习系统_重连接测试__", "run  :: urlConn != null  ??????:: " + (urlConn != null) + "    this : " + this);
                    // Short limits: 2 s to connect and 1 s per read. A stalled read throws
                    // SocketTimeoutException into the catch block below, which ends the run with
                    // an error while isdownloading is still true.
                    urlConn.setConnectTimeout(2 * 1000);
                    urlConn.setReadTimeout(1 * 1000);

                    Logger.logError("示例学习系统_断点检测__", "测试点22222222222222222222");

                    // totalSize below 1 means no length is known, so openConnection asks the
                    // server for it and creates the temp file. Otherwise the saved length is
                    // trusted and only the offset is negotiated.
                    if (totalSize < 1) { // 首次下载
                        openConnection();
                        Logger.logError("示例学习系统_断点检测__", "测试点333333333333333333");
                    } else { // 继续下载

                        Logger.logError("示例学习系统_断点检测__", "测试点444444444444444444444");

                        File file = new File(getFilePath(downloadInfo));
                        // The saved length is reused, but the bytes come from the temp file on
                        // disk. If that file is gone, both sizes are reset and saved so the
                        // database drops the stale offset, and the download starts over.
                        if (file.exists()) {// 文件存在,继续下载

                            // Mode "rwd" writes each content update to storage synchronously, so
                            // bytes counted in downloadedSize are on disk if the process dies.
                            randomFile = new RandomAccessFile(getFilePath(downloadInfo), "rwd");
                            // RandomAccessFile 这个类实现了 DataOutput 接口。有了 DataOutput 接口，
                            // 通过 RadomAccessFile 直接将 Java 中的基本类型写到输出流中，

                            randomFile.seek(downloadedSize);// 设置断点续传的起始位置

                            // With 1000 bytes saved the header is "bytes=1000-". getResponseCode
                            // sends the request, and a 200 instead of 206 means the server ignored
                            // the range and is sending the whole file, so writing restarts at
                            // offset 0 to stay in step with the stream.
                            urlConn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");// 设置读取流的起始位置
                            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 服务器返回完整内容，从头写入
                                downloadedSize = 0;
                                randomFile.seek(0);
                            }

                            Logger.logError("示例学习系统_断点检测__", "测试点xxxxxxxxxxxxxxxxxxxxxxxxxxxx");

                        } else {// 文件不存在,重新下载
                            totalSize = 0;
                            downloadedSize = 0;
                            saveInfo();// 持久化缓存文件
                            openConnection();
                            Logger.logError("示例学习系统_断点检测__", "测试点yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
                        }
                    }

                    in = urlConn.getInputStream();
                    byte[] buffer = new byte[4096];
                    int byteread = 0;
                    lastTime = System.currentTimeMillis();

                    Logger.logError("示例学习系统_断点检测__", "测试点555555555555555555555555 ::: isdownloading : " + isdownloading);

                    // isdownloading is tested after read, so once a pause arrives one more chunk
                    // may be read but is not written. The loop then exits with downloadedSize
                    // below totalSize, no end branch below fires, and the control method's message
                    // is the only notice.
                    while ((byteread = in.read(buffer)) != -1 && isdownloading) {
                        // 循环读数据，将读入的字节写到文件中
                        randomFile.write(buffer, 0, byteread);
                        downloadedSize += byteread;
                        // 512000 of 1024000 bytes gives 50. The long product is formed before
                        // dividing, so the result is not truncated to 0 as a fraction would be.
                        int percent = (int) (downloadedSize * 100 / totalSize);
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            handler.sendEmptyMessage(MSG_PROGRESS);
                            Logger.logError("示例学习系统_TASK_PROGESS消息__", "send yyyTASK_PROGESS : "
                                    + System.currentTimeMillis());
                        }

                        elapsed = System.currentTimeMillis() - lastTime;
                        lastTime = System.currentTimeMillis();
                        if (elapsed != 0) {
                            // Per-chunk rate in bytes per second: 4096 bytes in 4 ms gives 4096 *
                            // 1000 / 4 = 1024000. Two chunks in the same millisecond would divide
                            // by zero, so a fixed 1000000 is used instead.
                            speed = byteread * 1000 / elapsed;
                        } else {
                            speed = 1000000;
                        }

                    }

                    Logger.logError("示例学习系统_断点检测__", "测试点88888888888888888888 : downFileSize : "
                            + downloadedSize + "  fileSize : " + totalSize);

                    // Reached with equal sizes only when the stream ended with every byte counted.
                    // A total of 0 here means no length was ever learned, and that is reported as
                    // an error, not a success.
                    if (downloadedSize == totalSize) {
                        if (totalSize == 0) {
                            threadPool.onRunnerFinished(downloadThread);// 从任务执行列表移除
                            // 任务结束
                            running = false;
                            if (downloadThread != null) {
                                downloadThread.interrupt();
                                downloadThread = null;
                            }
                            handler.sendEmptyMessage(MSG_ERROR);
                        } else {
                            // On success the message is sent before the thread is unregistered and
                            // cleared. On failure the temp path and the stored record are deleted,
                            // so the next start begins from nothing.
                            processFlag = renameTempFile();
                            Logger.logError("dev_trace", "下载完转移文件成功 renameResult = " + processFlag);
                            if (processFlag) {
                                handler.sendEmptyMessage(MSG_SUCCESS);
                                threadPool.onRunnerFinished(downloadThread);// 从任务执行列表移除
                                if (downloadThread != null) {
                                    downloadThread.interrupt();
                                    downloadThread = null;
                                }
                                // 任务结束
                                running = false;
                            } else {// 删除之前下载的文件
                                // 删除临时文件
                                File file = new File(getFilePath(downloadInfo));
                                file.delete();
                                handler.sendEmptyMessage(MSG_ERROR);
                                infoStore.deleteDownloadInfo(downloadInfo.getPlatformID(), downloadInfo.getUserPhone(), downloadInfo.getTaskID());
                                threadPool.onRunnerFinished(downloadThread);// 从任务执行列表移除
                                if (downloadThread != null) {
                                    downloadThread.interrupt();
                                    downloadThread = null;
                                }
                                // 任务结束
                                running = false;
                            }
                        }
                    }
                } else { // 文件已下载完成
                    // Already complete, so a progress message is queued first and listeners see
                    // the final size before success. arg1 carries 100, but notifyProgress reads
                    // the fields, not arg1.
                    Message msg = new Message();
                    msg.what = MSG_PROGRESS;
                    msg.arg1 = 100;
                    handler.sendMessage(msg);
                    Logger.logError("示例学习系统_TASK_PROGESS消息__", "send xxxTASK_PROGESS : "
                            + System.currentTimeMillis());
                    if (renameTempFile()) {
                        handler.sendEmptyMessage(MSG_SUCCESS);
                        threadPool.onRunnerFinished(downloadThread);// 从任务执行列表移除
                        running = false;
                        if (downloadThread != null) {
                            downloadThread.interrupt();
                            downloadThread = null;
                        }
                    } else {
                        // 删除临时文件
                        new File(getFilePath(downloadInfo)).delete();
                        handler.sendEmptyMessage(MSG_ERROR);
                        infoStore.deleteDownloadInfo(downloadInfo.getPlatformID(), downloadInfo.getUserPhone(), downloadInfo.getTaskID());
                        threadPool.onRunnerFinished(downloadThread);// 从任务执行列表移除
                        running = false;
                        if (downloadThread != null) {
                            downloadThread.interrupt();
                            downloadThread = null;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logError("示例学习系统_断点检测__", "测试点99999999999 : isdownloading : "
                        + isdownloading);
                e.printStackTrace();
                try {
                    // Errors are reported only while isdownloading is true. After pause, stop,
                    // cancel or delete, an exception from the read is expected, and the message
                    // those methods already sent stands.
                    if (isdownloading) {
                        // With persistence on, the offset is saved if the length is known, so a
                        // later start can resume with a Range request. Without persistence the
                        // offset drops to 0 and the next start downloads from the beginning.
                        if (persistEnabled) {
                            if (totalSize > 0) {
                                saveInfo();// 持久化缓存文件
                            }
                            threadPool.onRunnerFinished(downloadThread);// 从任务执行列表移除
                            running = false;
                            if (downloadThread != null) {
                                downloadThread.interrupt();
                                downloadThread = null;
                            }
                            handler.sendEmptyMessage(MSG_ERROR);
                        } else {
                            downloadedSize = 0;
                            threadPool.onRunnerFinished(downloadThread);// 从任务执行列表移除
                            running = false;
                            if (downloadThread != null) {
                                downloadThread.interrupt();
                                downloadThread = null;
                            }
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            } finally {
                try {
                    Logger.logError("示例学习系统_重连接测试__",
                            "finally :: urlConn != null  ??????:: " + (urlConn != null) + "    this : " + this);
                    // Connection, stream and file are closed in separate try blocks, so a failure
                    // closing one still closes the others; this runs on every exit path, pauses
                    // included.
                    if (urlConn != null) {
                        Logger.logError("示例学习系统_重连接测试__", "finally ::disconnect    ??????:: " + (urlConn != null) + "    this : "
                                + this);
                        urlConn.disconnect();
                        Logger.logError("示例学习系统_重连接测试__", "finally ::disconnect  done  ??????:: "
                                + (urlConn != null) + "    this : " + this);
                    }
                } catch (Exception e) {
                    Logger.logError("示例学习系统_重连接测试__", "44444444444444444444444444444444@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    e.printStackTrace();
                }

                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (randomFile != null) {
                        randomFile.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 暂停下载
        public void pauseDownload() {
            // Only clears the flag and queues MSG_PAUSE. The loop notices at its next chunk, so
            // the handler may read downloadedSize while the worker is still updating it.
            isdownloading = false;
            Logger.logError("示例学习系统_断点检测__", "pauseDownLoad :: isdownloading :" + isdownloading);
            handler.sendEmptyMessage(MSG_PAUSE);
        }

        // 停止下载
        public void stopDownload() {
            isdownloading = false;
            Logger.logError("示例学习系统_断点检测__", "stopDownLoad :: isdownloading :" + isdownloading);
            handler.sendEmptyMessage(MSG_STOP);
        }

        // 停止正在下载任务
        public void cancelDownload() {
            isdownloading = false;
            Logger.logError("示例学习系统_断点检测__", "stopDownLoad :: isdownloading :" + isdownloading);
            handler.sendEmptyMessage(MSG_CANCEL);
        }

        // 删除下载任务
        public void deleteDownload() {
            try {
                // Like the other three control methods, it only sets the flag and queues a
                // message. MSG_DELETE leads to onDelete with a record that is neither refreshed
                // nor saved.
                isdownloading = false;
                Logger.logError("示例学习系统_断点检测__", "deleteDownLoad :: isdownloading :" + isdownloading);
                handler.sendEmptyMessage(MSG_DELETE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 打开下载链接
        private void openConnection() throws Exception {
            Logger.logError("示例学习系统_断点检测__", "测试点openConnention   zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
            // getContentLength is -1 when the server sends no length; then no temp file is opened
            // and totalSize stays 0. The call sends the request, so request headers must be set
            // before it.
            long size = urlConn.getContentLength();
            if (size > 0) {
                // 获取文件长度
                ensureDownloadDir();

                String tempFilePath = getFilePath(downloadInfo);
                randomFile = new RandomAccessFile(tempFilePath, "rwd");
                // The temp file is preallocated to the full length, so its size on disk says
                // nothing about progress; downloadedSize is the only record of how far the
                // download got.
                randomFile.setLength(size);

                downloadInfo.setFileSize(size);
                totalSize = size;
                // 保存DownloadInfo
                if (isdownloading) {
                    saveInfo();
                }
            }
        }
    }

}
