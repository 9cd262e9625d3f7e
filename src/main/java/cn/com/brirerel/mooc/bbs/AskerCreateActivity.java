/*
 * Lets the user write a question and pick one of three reward levels before publishing it.
 * loadScores fills scores and the three radio labels from the server, chosenScore maps the checked
 * button back to a value, and publish sends the content with that score, guarded by the sending
 * flag.
 */
package cn.com.brirerel.mooc.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.main.BaseActivity;

/**
 * Asks a question with a reward of points, chosen from the three levels the platform offers
 * (app/question/toQuestionIntegral.do); sent with app/question/doSubmitQuestion.do. A question
 * asked returns RESULT_OK so the question list reloads.
 */
public class AskerCreateActivity extends BaseActivity {

    private EditText contentEdit;
    private RadioGroup scoreGroup;
    /**
     * Point values of the three radio buttons in order; they stay 0 until loadScores succeeds.
     */
    private final int[] scores = new int[3];
    /**
     * Blocks a second publish while one is in flight; the Runnable passed to publish clears it so
     * a later tap can send again.
     */
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asker_create);
        RelativeLayout toolbar = SocialScreens.initToolbar(this, R.id.layout_asker_create_toolbar, "提问");
        SocialScreens.toolbarAction(toolbar, "发布", new View.OnClickListener() {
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
        MoocApi.getQuestionIntegral(this, new SocialScreens.ToastCallback() {
            @Override
            public void onSuccess(Object value) {
                int[] levels = (int[]) value;
                int[] ids = {R.id.rb_score_first, R.id.rb_score_second, R.id.rb_score_third};
                for (int i = 0; i < 3; i++) {
                    scores[i] = levels[i];
                    ((RadioButton) findViewById(ids[i])).setText(levels[i] + "积分");
                }
                // Preselects the lowest level so a score is chosen even if the user never taps
                // one.
                scoreGroup.check(R.id.rb_score_first);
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
        // Any other id, including -1 when nothing is checked, falls back to the first level; with
        // levels 5, 10 and 20 and the third button checked it returns 20.
        return scores[0];
    }

    private void publish() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            SocialScreens.toast("请输入问题内容");
            return;
        }
        // Empty content is rejected before this check, so the prompt toast still shows while a
        // send is running.
        if (sending) {
            return;
        }
        sending = true;
        SocialScreens.publish(this, "app/question/doSubmitQuestion.do", "提问失败", new Runnable() {
            @Override
            public void run() {
                sending = false;
            }
        }, "content", content, "score", chosenScore());
    }
}
