package cn.com.brirerel.mooc.reader.drag;

import android.content.Context;
import android.view.View;

/**
 * The view that is dragged around on screen; DropTarget receives it with each drag event.
 */
public class DragView extends View {

    public DragView(Context context) {
        super(context);
    }
}
