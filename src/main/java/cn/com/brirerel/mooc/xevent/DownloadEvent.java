package cn.com.brirerel.mooc.xevent;

import cn.com.brirerel.mooc.download.library.info.DownloadInfo;

/** A download task changed state; action names the callback ("onStart", "onProgress", "onStopAll"...). */
public class DownloadEvent {
    public DownloadInfo info;
    public boolean flag;
    public String action;

    public DownloadEvent(DownloadInfo info, boolean flag, String action) {
        this.info = info;
        this.flag = flag;
        this.action = action;
    }
}
