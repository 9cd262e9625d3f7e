package cn.com.brirerel.mooc;

/**
 * Callbacks for an async load: start, progress, error, final result and intermediate updates.
 */
public interface LoadCallback {

    /**
     * The start callback method is called when an asynchronous operation is started.
     */
    public void onStart();

    /**
     * The progress method is called when an asynchronous operation is in progress.
     */
    public void onProgress(int progress);

    /**
     * The error callback method is called when an asynchronous operation returns an error.
     */
    public void onError(Exception e);

    public void onSuccess(Object value);

    public void onUpdate(Object value);

}
