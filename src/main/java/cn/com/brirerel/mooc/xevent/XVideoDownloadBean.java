/*
 * Holds a video download's state, progress and list position. The two-argument constructor derives
 * the progress from the state: 100 for VIDEO_DOWNLOADED, and 0 for downloading or failed.
 */
package cn.com.brirerel.mooc.xevent;

/** Progress of a single video download, for the list item at position. */
public class XVideoDownloadBean {
    public enum DownloadState { VIDEO_DOWNLOADING, VIDEO_DOWNLOADED, VIDEO_DOWNLOADEXCEPTION }

    public int progress;
    public DownloadState state;
    public int position;

    public XVideoDownloadBean(DownloadState state, int position) {
        this(state == DownloadState.VIDEO_DOWNLOADED ? 100 : 0, state, position);
    }

    public XVideoDownloadBean(int progress, DownloadState state, int position) {
        this.progress = progress;
        this.state = state;
        this.position = position;
    }
}
