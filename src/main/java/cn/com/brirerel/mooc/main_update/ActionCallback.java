/*
 * Declares one no-argument callback, onAction, which returns nothing.
 */
package cn.com.brirerel.mooc.main_update;

public interface ActionCallback {
    void onAction();
}
