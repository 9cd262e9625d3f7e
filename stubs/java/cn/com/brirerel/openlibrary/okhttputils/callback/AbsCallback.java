// Stand-in for the maker's openlibrary okhttputils callback base (not served): convertResponse runs on
// the network thread, the other methods are called on the main thread.
package cn.com.brirerel.openlibrary.okhttputils.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback {

    /** Turns a successful response into the value handed to onSuccess. */
    public abstract Object convertResponse(Response response) throws Exception;

    public void onSuccess(Object data, Call call, Response response) {
    }

    /** response is null when no answer came (no network, time-out, bad url). */
    public void onError(Call call, Response response, Exception e) {
        Log.w("OkHttpUtils", "request failed" + (response != null ? ", http " + response.code() : ""), e);
    }

    /** progress runs from 0 to 1; networkSpeed is in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
