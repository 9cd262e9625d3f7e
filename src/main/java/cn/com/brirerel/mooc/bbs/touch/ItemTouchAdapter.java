package cn.com.brirerel.mooc.bbs.touch;

import java.util.List;

/**
 * What ItemTouchCallback needs from a list adapter: its rows, and moving or removing one of them.
 */
public interface ItemTouchAdapter {

    List getItems();

    void moveItem(int from, int to);

    void removeItem(int position);
}
