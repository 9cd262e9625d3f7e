package cn.com.brirerel.mooc;

/**
 * Request callbacks. onResult carries a status code and a message.
 */
public interface RequestCallback {

    /**
     * The start callback method is called when an asynchronous operation is started.
     */
    public void onStart();

    public void onResult(int resultCode, String message);

    public void onFailure(Exception e);

    public void onSuccess(Object value);

}
