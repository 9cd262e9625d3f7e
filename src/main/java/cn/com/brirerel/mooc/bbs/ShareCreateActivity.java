package cn.com.brirerel.mooc.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Constants;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Publishes a share (title and text) with app/share/doSubmitShare.do; a published share returns
 * RESULT_OK so the share list reloads.
 */
public class ShareCreateActivity extends BaseActivity {

    private EditText titleEdit, contentEdit;
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_create);
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.layout_share_create_toolbar);
        BaseActivity.setViewBgColor(toolbar, BaseActivity.colorBlue);
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_title)).setText("发布分享");
        ImageView back = (ImageView) toolbar.findViewById(R.id.iv_toolbar_back);
        back.setImageResource(R.drawable.ic_return);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView publish = (TextView) toolbar.findViewById(R.id.tv_confirm);
        publish.setText("发布");
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        titleEdit = (EditText) findViewById(R.id.et_share_title);
        contentEdit = (EditText) findViewById(R.id.et_share_content);
    }

    private void publish() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), "请填写标题和内容");
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        JSONObject params = new JSONObject();
        try {
            params.put("title", title);
            params.put("content", content);
            params.put("token", AppUtils.getToken());
            params.put("businessId", AppUtils.getBusinessId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppUtils.getPlatformUrl(this) + "app/share/doSubmitShare.do";
        OkHttpUtils.post(url).tag(url)
                .requestBody(RequestBody.create(Constants.jsonMediaType, params.toString()))
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        sending = false;
                        String message = "发布失败";
                        try {
                            JSONObject root = new JSONObject(result);
                            if (root.optInt("result") == 1) {
                                setResult(RESULT_OK);
                                finish();
                                return;
                            }
                            message = root.optString("message", message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        sending = false;
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
                    }
                });
    }
}
