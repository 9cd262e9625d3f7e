package cn.com.brirerel.mooc.receiver;

import java.io.Serializable;

/**
 * What a push notification carries (its extras typeId and dataId, and its text), kept by
 * EventReceiver until the notification is opened and HjMainActivity routes it by typeId.
 */
public class PushBundle implements Serializable {
    private static final long serialVersionUID = 1L;

    public String typeId;
    public String dataId;
    public String content;

    @Override
    public String toString() {
        return "PushBundle{typeId=" + typeId + ", dataId=" + dataId + ", content=" + content + "}";
    }
}
