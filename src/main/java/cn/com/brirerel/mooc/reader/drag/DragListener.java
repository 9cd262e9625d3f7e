package cn.com.brirerel.mooc.reader.drag;

/**
 * An interface for a listener that receives events when a drag starts and ends.
 */
public interface DragListener {

    /**
     * A drag has begun
     */
    void onDragStarted();

    /**
     * Called when the drag has ended.
     */
    void onDragEnded();
}
