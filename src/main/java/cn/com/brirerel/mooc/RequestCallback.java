package cn.com.brirerel.mooc;

/**
 * Request callbacks with the LoadCallback contract; a status code arrives through onProgress.
 */
public interface RequestCallback extends LoadCallback {

    /**
     * The start callback method is called when an asynchronous operation is started.
     */
    public void onStart();

    public void onSuccess(Object value);

}
