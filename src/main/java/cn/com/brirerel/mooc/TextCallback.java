/*
 * Callback that receives a message string, an error, or a success value.
 */
package cn.com.brirerel.mooc;

public interface TextCallback {

    public void onMessage(String message);

    public void onError(Exception e);

    public void onSuccess(Object value);
}
