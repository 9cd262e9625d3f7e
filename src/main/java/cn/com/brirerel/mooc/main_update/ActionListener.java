/*
 * Listener contract for receiving a status code, text updates and a completion signal.
 */
package cn.com.brirerel.mooc.main_update;

public interface ActionListener {
    public void onStatus(int status);

    public void onText(String text);

    public void onDone();
}
