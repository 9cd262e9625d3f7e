package cn.com.brirerel.mooc.xevent;

/** Posted when the home data has been reloaded. */
public class DataRefreshEvent {
}
