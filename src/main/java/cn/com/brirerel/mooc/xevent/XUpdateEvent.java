package cn.com.brirerel.mooc.xevent;

/** Practice data changed; subscribers recount their figures. */
public class XUpdateEvent {
    public enum ACTION { UPDATE }

    public ACTION action;

    public XUpdateEvent(ACTION action) {
        this.action = action;
    }
}
