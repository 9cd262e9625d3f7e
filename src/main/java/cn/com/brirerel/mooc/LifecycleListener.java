/*
 * Listener notified by onResume and onPause, with no arguments or results.
 */
package cn.com.brirerel.mooc;

public interface LifecycleListener {

    public void onResume();

    public void onPause();

}
