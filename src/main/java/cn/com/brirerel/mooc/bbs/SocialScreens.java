/*
 * Builds the parts that the community and study-task screens share. initToolbar wires the toolbar
 * and its back arrow, toolbarAction or confirmSelection puts a button on it, pagedList joins a
 * RecyclerView to a paging listener, and rows or rowsOrEmpty wrap items as typed DataModel rows.
 * publish posts a form as JSON and closes the calling screen with RESULT_OK when the server
 * answers result 1. Its messages go through toast, which uses the application context rather than
 * the calling activity.
 */
package cn.com.brirerel.mooc.bbs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Constants;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the community and study task screens share: the toolbar, paged lists, rows and the
 * callbacks that show the server's message.
 */
public class SocialScreens {

    /** Colours the toolbar, sets its title and makes its back arrow close the screen. */
    public static RelativeLayout initToolbar(final Activity activity, int toolbarId, String title) {
        // The cast needs toolbarId to name a RelativeLayout in the activity's current layout, so
        // setContentView has to run before this call.
        RelativeLayout toolbar = (RelativeLayout) activity.findViewById(toolbarId);
        BaseActivity.setViewBgColor(toolbar, BaseActivity.colorBlue);
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_title)).setText(title);
        ImageView back = (ImageView) toolbar.findViewById(R.id.iv_toolbar_back);
        back.setImageResource(R.drawable.ic_return);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the screen that opened this one gets
                // RESULT_CANCELED.
                activity.finish();
            }
        });
        return toolbar;
    }

    /** The text button at the toolbar's right. */
    public static TextView toolbarAction(RelativeLayout toolbar, String text, View.OnClickListener listener) {
        // Each call sets the text and listener of the same tv_confirm view, so a toolbar holds one
        // action; a later call, including confirmSelection, replaces the earlier one.
        TextView action = (TextView) toolbar.findViewById(R.id.tv_confirm);
        action.setText(text);
        action.setOnClickListener(listener);
        return action;
    }

    /** "确定" returns the chosen items under "DATA". */
    public static void confirmSelection(final Activity activity, RelativeLayout toolbar, final ArrayList<?> selected) {
        toolbarAction(toolbar, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The list is captured by reference and read when the button is tapped, so items
                // added after this call are included; the items themselves must be Serializable
                // for the extra to be written.
                data.putExtra("DATA", (Serializable) selected);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }

    /**
     * Called with the page index and size that the PagingScrollListener works out; the
     * implementation fetches that page and adds it to the adapter.
     */
    public interface PageLoader {
        void onLoadMore(int pageIndex, int pageSize);
    }

    /** A vertical list that asks loader for the next page when scrolled to its end. */
    public static PagingScrollListener pagedList(Activity activity, RecyclerView list, RecyclerView.Adapter adapter,
                                                 final PageLoader loader) {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        // onReachEnd is left empty, so reaching the last page shows nothing extra.
        PagingScrollListener pager = new PagingScrollListener(manager, activity, list) {
            @Override
            public void onLoadMore(int pageIndex, int pageSize) {
                loader.onLoadMore(pageIndex, pageSize);
            }

            @Override
            public void onReachEnd(boolean hasMultiPage) {
            }
        };
        // The listener acts only once it is added to the list here; it is returned so the caller
        // keeps hold of the paging state.
        list.addOnScrollListener(pager);
        return pager;
    }

    /** One row of the given type for each item. */
    public static List<DataModel> rows(List<?> items, int type) {
        // Each call returns a new list in the order of items; an empty items gives an empty list,
        // and a null items throws NullPointerException in the loop.
        List<DataModel> rows = new ArrayList<>();
        for (Object item : items) {
            DataModel model = new DataModel();
            model.type = type;
            model.object = item;
            rows.add(model);
        }
        return rows;
    }

    /** As rows, with the "暂无数据" row when there are none. */
    public static List<DataModel> rowsOrEmpty(List<?> items, int type) {
        List<DataModel> rows = rows(items, type);
        if (rows.isEmpty()) {
            DataModel empty = new DataModel();
            // Row type 1120 carries the placeholder text as its object, so the adapter must handle
            // that type. Example: 0 items give one row of type 1120, and 3 items give three rows
            // of the given type.
            empty.type = 1120;
            empty.object = "暂无数据";
            rows.add(empty);
        }
        return rows;
    }

    public static void toast(String message) {
        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
    }

    public static void toastNetError() {
        toast(HJApplication.getAppContext().getString(R.string.str_net_exception));
    }

    /** Shows the server's message; with netError a failed request shows the network error. */
    public abstract static class ToastCallback implements TextCallback {
        /**
         * Chosen when the callback is made; when false, a failed request shows nothing.
         */
        private final boolean netError;

        public ToastCallback() {
            this(false);
        }

        public ToastCallback(boolean netError) {
            this.netError = netError;
        }

        @Override
        public void onMessage(String message) {
            toast(message);
        }

        @Override
        public void onError(Exception e) {
            // Only the error toast is shown; the exception itself goes nowhere else.
            if (netError) {
                toastNetError();
            }
        }
    }

    /** A LoadCallback where only onUpdate (the loaded value) matters. */
    public abstract static class UpdateCallback implements LoadCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onSuccess(Object value) {
        }
    }

    /**
     * Posts the key/value pairs, then the user's token and businessId, as JSON to the platform's
     * path. Result 1 returns RESULT_OK and closes the screen; else the server's message or
     * failMessage shows. done runs first when the answer or the error arrives.
     */
    public static void publish(final Activity activity, String path, final String failMessage, final Runnable done,
                               Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            // Reads the pairs two at a time, so an odd last key with no value is skipped; for
            // example, 5 arguments put 2 fields. A key that is not a String throws
            // ClassCastException. A repeated key keeps its last value, and token and businessId,
            // put after the pairs, replace any pair with those names.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
            params.put("token", AppUtils.getToken());
            params.put("businessId", AppUtils.getBusinessId(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppUtils.getPlatformUrl(activity) + path;
        OkHttpUtils.post(url).tag(url)
                .requestBody(RequestBody.create(Constants.jsonMediaType, params.toString()))
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        // done runs before the result is checked, so the caller's state is reset
                        // even when the screen then finishes or the body is not JSON.
                        done.run();
                        String message = failMessage;
                        try {
                            JSONObject root = new JSONObject(result);
                            // optInt gives 0 when result is missing or not a number, so only an
                            // explicit 1 counts. Example: {"result":1} closes the screen,
                            // {"result":0,"message":"x"} shows x, and {"result":0} shows
                            // failMessage.
                            if (root.optInt("result") == 1) {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                                return;
                            }
                            message = root.optString("message", message);
                        } catch (JSONException e) {
                            // A body that is not JSON falls through and shows failMessage.
                            e.printStackTrace();
                        }
                        toast(message);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Any failure ends in the generic network-error toast, never failMessage,
                        // whatever the response held.
                        super.onError(call, response, e);
                        done.run();
                        toastNetError();
                    }
                });
    }
}
