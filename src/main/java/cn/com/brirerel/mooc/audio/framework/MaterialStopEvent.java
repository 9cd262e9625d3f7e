package cn.com.brirerel.mooc.audio.framework;

/**
 * Posted on the EventBus when MusicBGService stops: the material that was playing.
 */
public class MaterialStopEvent {
    public final String materialId;

    public MaterialStopEvent(String materialId) {
        this.materialId = materialId;
    }
}
