/*
 * submit checks the trimmed text, blocks double posting with the posting flag and sends a rating
 * of at least one star through HttpUtil.addCourseComment. The LoadCallback branches map the
 * outcomes: codes 2 and 3 lead to a new login, other codes to the not-joined text, errors to the
 * network text, and onUpdate to success. onStart, onProgress and onError clear posting, so the
 * user can try again after a failure.
 */
package cn.com.brirerel.mooc.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

/**
 * Bottom panel of the course page for a comment with a star rating. A posted comment closes the
 * panel with RESULT_OK, so the course page reloads its comments.
 */
public class BottomCommentActivity extends BaseActivity {
    private CourseBean course;
    private RatingBar ratingBar;
    private EditText contentText;
    /**
     * True while a request is out. submit sets it and the failure callbacks clear it, so a second
     * tap during a request does nothing.
     */
    private boolean posting = false;

    public static Intent newInstance(Activity activity, CourseBean course) {
        Intent intent = new Intent(activity, BottomCommentActivity.class);
        intent.putExtra("course_bean", course);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_comment);
        course = (CourseBean) getIntent().getSerializableExtra("course_bean");
        ratingBar = (RatingBar) findViewById(R.id.rb_bottom_comment);
        ratingBar.setRating(5);
        contentText = (EditText) findViewById(R.id.et_bottom_comment);
        findViewById(R.id.tv_bottom_comment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView submit = (TextView) findViewById(R.id.tv_bottom_comment_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = contentText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showToast(this, getString(R.string.str_comment_empty));
            return;
        }
        // The empty-text check comes first, so it still shows its message while a post is under
        // way. A missing course bean makes every tap silently do nothing.
        if (posting || course == null) {
            return;
        }
        posting = true;
        // Rounds the rating to whole stars and raises zero to one: 3.5 gives 4, and 0.4 rounds to
        // 0 and becomes 1.
        int star = Math.max(1, Math.round(ratingBar.getRating()));
        HttpUtil.addCourseComment(this, course.courseID, star, content, new LoadCallback() {
            @Override
            public void onStart() {
                posting = false;
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }

            @Override
            public void onProgress(int result) {
                posting = false;
                // Codes 2 and 3 send the user through AppUtils.relogin; every other code gets the
                // not-joined message.
                if (result == 2 || result == 3) {
                    AppUtils.relogin(BottomCommentActivity.this);
                } else {
                    // 6: the course has not been joined yet.
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_comment_not_joined));
                }
            }

            @Override
            public void onError(Exception e) {
                posting = false;
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }

            @Override
            public void onSuccess(Object value) {
            }

            @Override
            public void onUpdate(Object value) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_op_success));
                // RESULT_OK tells the caller a comment was posted. posting stays true here because
                // the activity is finishing.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
