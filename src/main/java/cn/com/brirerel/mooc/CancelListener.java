/*
 * Listener with one no-argument onCancel method and no return value.
 */
package cn.com.brirerel.mooc;

public interface CancelListener {

    public void onCancel();

}
