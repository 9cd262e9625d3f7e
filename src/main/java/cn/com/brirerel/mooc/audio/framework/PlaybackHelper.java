package cn.com.brirerel.mooc.audio.framework;

/**
 * 播放工具: the type of MusicBGService's playbackHelper field, which the service keeps unset.
 */
class PlaybackHelper {
}
