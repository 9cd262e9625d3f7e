/*
 * Plain data holder for one download record: platform, task, material, course and question
 * identifiers, the link, target path and name, sizes, speed, status and media type. Fields are
 * filled through setters and read back through getters. Only the status accessors do more: each
 * read and write logs through Logger.logError, tagged with the material ID. toString prints every
 * field for logging.
 */
package cn.com.brirerel.mooc.download.library.info;

import android.text.TextUtils;

import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;

public class DownloadInfo {

    /**
     * 课程平台ID
     */
    private String platformID;
    /**
     * 任务ID
     */
    private String taskID;
    /**
     * 本次素材的下载链接
     */
    private String url;
    /**
     * 文件路径
     */
    private String filePath;
    /**
     * 文件名称
     */
    private String fileName;
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 当前下载时候记录的位置;
     */
    private long downloadSize;
    /**
     * 当前下载速度
     */
    private long downloadSpeed;
    /**
     * 素材id
     */
    private String materialID;
    /**
     * 课程id
     */
    private String courseID;
    /**
     * 习题
     */
    private String questionID;
    /**
     * 下载用用户的电话
     */
    private String userPhone;
    /**
     * 下载状态
     */
    private long downloadStatus;
    /**
     * 媒体资源类型
     */
    private long mediaType;


    /**
     * Leaves strings null and numbers 0 until the setters fill them.
     */
    public DownloadInfo() {
    }


    public String getPlatformID() {
        return platformID;
    }

    public void setPlatformID(String platformID) {
        this.platformID = platformID;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Returns the recorded download position as stored; nothing here checks it against fileSize.
     */
    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getMaterialID() {
        return materialID;
    }

    public void setMaterialID(String materialID) {
        this.materialID = materialID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    /**
     * Every read logs at error level. When materialID is null or empty the line carries an anomaly
     * note instead of the ID, so status logs name the material only once materialID is set. The
     * (int) cast keeps only the low 32 bits of the long status before AppUtils.formatStatus turns
     * it into text.
     */
    public long getDownloadStatus() {
        if (materialID == null || TextUtils.isEmpty(materialID)) {
            Logger.logError("示例课堂_断点检测__",
                    "getDownloadStatus materialID 异常" + AppUtils.formatStatus((int) downloadStatus));
        } else {
            Logger.logError("示例课堂_断点检测__", " getDownloadStatus (" + materialID + "):: " + AppUtils.formatStatus((int) downloadStatus));
        }
        return downloadStatus;
    }

    public void setDownloadStatus(long downloadStatus) {
        // The field is stored before logging, so the logged status is the new value.
        this.downloadStatus = downloadStatus;
        if (materialID == null || TextUtils.isEmpty(materialID)) {
            Logger.logError("示例课堂_断点检测__",
                    "setDownloadStatus materialID 异常" + AppUtils.formatStatus((int) downloadStatus));
        } else {
            Logger.logError("示例课堂_断点检测__", " setDownloadStatus (" + materialID + "):: " + AppUtils.formatStatus((int) downloadStatus));
        }

    }

    public long getMediaType() {
        return mediaType;
    }

    public void setMediaType(long mediaType) {
        this.mediaType = mediaType;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }


    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }


    @Override
    public String toString() {
        // Output begins with the label SQLDownLoadInfo, not the class name. String fields are
        // quoted, and a null one prints as 'null', for example url='null'.
        return "SQLDownLoadInfo{" +
                "platformID='" + platformID + '\'' +
                ", taskID='" + taskID + '\'' +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", downloadSize=" + downloadSize +
                ", downloadSpeed=" + downloadSpeed +
                ", materialID='" + materialID + '\'' +
                ", courseID='" + courseID + '\'' +
                ", questionID='" + questionID + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", mediaType=" + mediaType +
                '}';
    }
}
