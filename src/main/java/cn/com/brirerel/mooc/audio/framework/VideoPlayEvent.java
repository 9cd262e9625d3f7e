package cn.com.brirerel.mooc.audio.framework;

import cn.com.brirerel.mooc.bean.VideoBean;

/**
 * Posted on the EventBus when MusicBGService moves on to the next material of its list.
 */
public class VideoPlayEvent {
    public final VideoBean videoBean;

    public VideoPlayEvent(VideoBean videoBean) {
        this.videoBean = videoBean;
    }
}
