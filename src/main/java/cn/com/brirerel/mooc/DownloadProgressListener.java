/*
 * Callback for download progress: bytes so far, total bytes, speed and time.
 */
package cn.com.brirerel.mooc;

public interface DownloadProgressListener {

    public void onProgress(long countByte, long totalByte, float speed, long time);

}
