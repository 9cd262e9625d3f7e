package cn.com.brirerel.mooc.xevent;

/** A down-sync has been written to the local store; delivered to SyncUpdateEvent subscribers too. */
public class SyncCompleteEvent extends SyncUpdateEvent {
}
