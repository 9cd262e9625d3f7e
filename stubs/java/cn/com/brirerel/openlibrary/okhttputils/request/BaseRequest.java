// Stand-in for the maker's openlibrary okhttputils request base (not served): collects tag, params and
// headers, then runs the call through the shared OkHttpClient and hands the outcome to the callback.
package cn.com.brirerel.openlibrary.okhttputils.request;

import android.os.Handler;

import java.io.IOException;
import java.util.Map;

import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.AbsCallback;
import cn.com.brirerel.openlibrary.okhttputils.model.HttpParams;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private final Request.Builder builder = new Request.Builder();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        builder.tag(tag);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        if (httpParams != null) params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) params.put(entry.getKey(), entry.getValue());
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String name, String value) {
        builder.header(name, value);
        return (R) this;
    }

    /** Sets url and method on the builder. */
    protected abstract void prepare(Request.Builder builder);

    public void execute(final AbsCallback callback) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        final Handler delivery = utils.getDelivery();
        Call call;
        try {
            prepare(builder);
            call = utils.getOkHttpClient().newCall(builder.build());
        } catch (final Exception e) {
            // A malformed url never reaches the network.
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                }
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(call, response, new IOException("HTTP " + response.code() + " for " + url));
                        return;
                    }
                    final Object data = callback.convertResponse(response);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data, call, response);
                        }
                    });
                } catch (Exception e) {
                    postError(call, response, e);
                } finally {
                    response.close();
                }
            }

            private void postError(final Call call, final Response response, final Exception e) {
                // A call dropped through cancelTag is not reported.
                if (call.isCanceled()) return;
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, response, e);
                    }
                });
            }
        });
    }
}
