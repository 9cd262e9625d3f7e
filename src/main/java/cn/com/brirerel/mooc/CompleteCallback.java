package cn.com.brirerel.mooc;

/**
 * Single notice that an async operation finished, with no result.
 */
public interface CompleteCallback {

    /**
     * The complete callback method is called when an asynchronous operation is finished.
     */
    public void onComplete();

}
