// Stand-in for the maker's openlibrary StringCallback (not served): hands the response body on as a String.
package cn.com.brirerel.openlibrary.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback extends AbsCallback {

    @Override
    public Object convertResponse(Response response) throws Exception {
        return response.body().string();
    }

    @Override
    public void onSuccess(Object data, Call call, Response response) {
        onSuccess((String) data, call, response);
    }

    public void onSuccess(String result, Call call, Response response) {
    }
}
