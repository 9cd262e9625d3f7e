/*
 * Listener that receives a single String value.
 */
package cn.com.brirerel.mooc;

public interface StringListener {

    public void onValue(String value);

}
