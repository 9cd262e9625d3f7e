package cn.com.brirerel.mooc.xevent;

/** The network type changed; networkState is one of DownLoadService.NETWORK_*. */
public class NetworkChangedEvent {
    public int networkState;

    public NetworkChangedEvent(int networkState) {
        this.networkState = networkState;
    }
}
