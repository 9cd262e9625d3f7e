package cn.com.brirerel.mooc.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.api.MoocApi;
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
 * Asks a question with a reward of points, chosen from the three levels the platform offers
 * (app/question/toQuestionIntegral.do); sent with app/question/doSubmitQuestion.do. A question
 * asked returns RESULT_OK so the question list reloads.
 */
public class AskerCreateActivity extends BaseActivity {

    private EditText contentEdit;
    private RadioGroup scoreGroup;
    private final int[] scores = new int[3];
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asker_create);
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.layout_asker_create_toolbar);
        BaseActivity.setViewBgColor(toolbar, BaseActivity.colorBlue);
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_title)).setText("提问");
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
        contentEdit = (EditText) findViewById(R.id.et_asker_content);
        scoreGroup = (RadioGroup) findViewById(R.id.rg_asker_score);
        loadScores();
    }

    private void loadScores() {
        MoocApi.getQuestionIntegral(this, new TextCallback() {
            @Override
            public void onSuccess(Object value) {
                int[] levels = (int[]) value;
                int[] ids = {R.id.rb_score_first, R.id.rb_score_second, R.id.rb_score_third};
                for (int i = 0; i < 3; i++) {
                    scores[i] = levels[i];
                    ((RadioButton) findViewById(ids[i])).setText(levels[i] + "积分");
                }
                scoreGroup.check(R.id.rb_score_first);
            }

            @Override
            public void onMessage(String message) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private int chosenScore() {
        int checked = scoreGroup.getCheckedRadioButtonId();
        if (checked == R.id.rb_score_second) {
            return scores[1];
        } else if (checked == R.id.rb_score_third) {
            return scores[2];
        }
        return scores[0];
    }

    private void publish() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), "请输入问题内容");
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        JSONObject params = new JSONObject();
        try {
            params.put("content", content);
            params.put("score", chosenScore());
            params.put("token", AppUtils.getToken());
            params.put("businessId", AppUtils.getBusinessId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppUtils.getPlatformUrl(this) + "app/question/doSubmitQuestion.do";
        OkHttpUtils.post(url).tag(url)
                .requestBody(RequestBody.create(Constants.jsonMediaType, params.toString()))
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        sending = false;
                        String message = "提问失败";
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
