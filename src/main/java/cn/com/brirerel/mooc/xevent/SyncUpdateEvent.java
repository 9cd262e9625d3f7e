package cn.com.brirerel.mooc.xevent;

/** Local study data was updated from a sync; lists showing it reload. */
public class SyncUpdateEvent {
}
