package cn.com.brirerel.mooc.view;

/**
 * Adapter side of a tag list: tells whether the item at a position may be picked.
 */
public interface ItemEnabledChecker {
    boolean isItemEnabled(int position);
}
