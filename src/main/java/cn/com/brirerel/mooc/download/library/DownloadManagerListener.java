/*
 * Callbacks the download queue raises as a single task changes state; DownLoadService implements
 * them by posting a DownloadEvent per call.
 */
package cn.com.brirerel.mooc.download.library;

import cn.com.brirerel.mooc.download.library.info.DownloadInfo;

// 在下载队列中 监听单个下载数据变化

public interface DownloadManagerListener {


    public void onProgress(DownloadInfo downloadInfo, boolean front);        // 下载状态监听

    public void onSuccess(DownloadInfo downloadInfo);

    void onStop(DownloadInfo downloadInfo, boolean front);

    void onDelete(DownloadInfo downloadInfo);               // 删除下载

    void onStopAll(DownloadInfo downloadInfo, boolean front);

    void onStart2(DownloadInfo downloadInfo);

    void onPause(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo);
}
