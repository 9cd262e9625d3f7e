package cn.com.brirerel.mooc.xevent;

/** The lesson study logs were synchronised with the server. */
public class LessonLogSyncEvent {
}
