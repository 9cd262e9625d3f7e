/*
 * Lets the user send a feedback text as a suggestion or a problem, and lists earlier submissions
 * with any replies. submit() and loadHistory() both go through post(). post() sends a JSON body
 * holding the token and passes the parsed reply to an Answer only when its result field is 1;
 * other results and network errors just show a toast. The history loads once when the screen opens
 * and again after each successful submit.
 */
package cn.com.brirerel.mooc.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Constants;
import cn.com.brirerel.mooc.util.JsonResponseParser;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.StringCallback;
import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 意见与反馈: sends a suggestion (type 1 suggestion, 2 problem) and lists the ones sent before with
 * their replies (JsonResponseParser.parseSuggestions).
 */
public class FeedbackActivity extends BaseActivity {

    private EditText contentEdit;
    private RadioGroup typeGroup;
    /**
     * Backs the history list with one plain-text row per earlier submission; loadHistory()
     * replaces its whole contents.
     */
    private ArrayAdapter<String> historyAdapter;

    public static Intent newInstance(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_me_feedback);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentEdit = (EditText) findViewById(R.id.et_feedback);
        typeGroup = (RadioGroup) findViewById(R.id.rg_feedback_type);
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_feedback_history)).setAdapter(historyAdapter);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loadHistory();
    }

    private void submit() {
        // Trimming makes input of only spaces count as empty, so it is refused before any request
        // is made.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showToast(this, getString(R.string.str_me_feedback_empty));
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("token", AppUtils.getToken());
            // The problem button maps to type 2. Any other checked button, or none at all (-1),
            // sends type 1, suggestion.
            params.put("type", typeGroup.getCheckedRadioButtonId() == R.id.rb_feedback_problem ? 2 : 1);
            params.put("suggestion", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("servlet/app/addSuggestion", params, new Answer() {
            @Override
            void onAnswer(JSONObject json) {
                // The text box is cleared only after a result of 1, so a failed send keeps the
                // text for another try.
                contentEdit.setText("");
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_me_feedback_sent));
                loadHistory();
            }
        });
    }

    private void loadHistory() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", AppUtils.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("servlet/app/getSuggestionList", params, new Answer() {
            @Override
            void onAnswer(JSONObject json) {
                List<String> lines = new ArrayList<>();
                for (SuggestionBean bean : JsonResponseParser.parseSuggestions(json.optJSONArray("suggestionList"))) {
                    // A row is the suggestion alone when the reply is null or empty. Otherwise it
                    // is the suggestion, a line break, the reply label and the reply: "Video
                    // stutters" with the reply "Fixed" gives two lines.
                    lines.add(TextUtils.isEmpty(bean.reply) ? bean.suggestion : bean.suggestion + "\n" + getString(R.string.str_me_feedback_reply) + bean.reply);
                }
                // Clearing before adding replaces the history instead of appending to it, so
                // reloading after a submit shows each entry once.
                historyAdapter.clear();
                historyAdapter.addAll(lines);
            }
        });
    }

    private void post(String path, JSONObject params, final Answer answer) {
        String url = AppUtils.getServerUrl(this) + path;
        OkHttpUtils.post(url).tag(url)
                .requestBody(RequestBody.create(Constants.jsonMediaType, params.toString()))
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing result field reads as 0 and counts as failure. The toast
                            // then shows the server's message, or the generic failure text when
                            // there is none.
                            if (json.optInt("result") == 1) {
                                answer.onAnswer(json);
                            } else {
                                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), json.optString("message", getString(R.string.str_op_failed)));
                            }
                        } catch (JSONException e) {
                            // A response body that is not a JSON object lands here and shows the
                            // generic failure text.
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_op_failed));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The parent's error handling still runs, and a network-error toast is
                        // shown after it.
                        super.onError(call, response, e);
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_error));
                    }
                });
    }

    /**
     * The success hook for post(). It receives the whole reply object, so each caller reads its
     * own fields, such as suggestionList.
     */
    private abstract static class Answer {
        abstract void onAnswer(JSONObject json);
    }
}
