/*
 * Handles clicks that open the bottom comment screen for the current course. It uses the same
 * bought test as the download control. If course_ifBuy equals "1" in any case, the screen opens at
 * once. Anything else, including null or empty, hands checkPurchase a callback that calls
 * startCommentActivity.
 */
package cn.com.brirerel.mooc.course;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.share.BottomCommentActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

class CourseParticularsActivity$26 implements View.OnClickListener {
    final CourseParticularsActivity this$0;

    CourseParticularsActivity$26(CourseParticularsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        String isBuy = this.this$0.courseBean.course_ifBuy;
        if (TextUtils.isEmpty(isBuy)) {
            isBuy = "0";
        }
        if (isBuy.equalsIgnoreCase("1")) {
            startCommentActivity();
        } else {
            this.this$0.checkPurchase(this.this$0.courseBean, new CourseParticularsActivity$26$1(this));
        }
    }

    final void startCommentActivity() {
        Intent intent = BottomCommentActivity.newInstance(this.this$0.mActivity, this.this$0.courseBean);
        if (AppUtils.isIntentAvailable(this.this$0.mActivity, intent, false)) {
            // The screen is started for a result with request code 300, which differs from the 201
            // that this package's exam launches use.
            this.this$0.startActivityForResult(intent, 300);
            // This must follow the start call to take effect for this launch. If no activity can
            // handle the intent, the toast below is shown instead.
            this.this$0.mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
            return;
        }
        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), this.this$0.mActivity.getString(R.string.str_cant_start_activity));
    }
}
