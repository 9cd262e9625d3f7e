/*
 * Holds one task's name, URL, running flag and byte counts, and derives a whole-number percentage
 * from the counts.
 */
package cn.com.brirerel.mooc.download.library;

public class DownloadTaskInfo {
    private boolean running;
    private String name;
    private String url;
    private long totalSize = 0;
    private long downloadedSize = 0;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getProgress() {
        // A zero total size, the initial value, yields 0 instead of dividing by zero.
        if (totalSize == 0) {
            return 0;
        } else {
            // Integer division truncates: 1023 of 2048 bytes gives 102300 / 2048 = 49; the result
            // is not clamped, so downloaded above total exceeds 100.
            return (int) ((downloadedSize * 100) / totalSize);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTotalSize(long total) {
        this.totalSize = total;
    }

    public void setDownloadedSize(long downloaded) {
        this.downloadedSize = downloaded;
    }
}
