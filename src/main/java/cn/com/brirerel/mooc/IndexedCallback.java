/*
 * Callback that receives an int index paired with an Object value.
 */
package cn.com.brirerel.mooc;

public interface IndexedCallback {

    public void onItem(int index, Object value);

}
