/*
 * Handles touches on the download control. On press it switches the icon and label to their
 * pressed look. On release it restores them and decides whether to open the download screen. A
 * course whose course_ifBuy is "1" goes straight to startDownloadActivity. Any other course goes
 * through the activity's checkPurchase with a callback that calls the same method.
 * startDownloadActivity passes the anchor view's on-screen Y, the course and dataList to
 * DownloadDisposeActivity.
 */
package cn.com.brirerel.mooc.course;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.download.DownloadDisposeActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.util.ArrayList;

class CourseParticularsActivity$18 implements View.OnTouchListener {
    final CourseParticularsActivity this$0;

    CourseParticularsActivity$18(CourseParticularsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN only changes the look. Other actions besides ACTION_UP, such as move or
        // cancel, change nothing, but they are still consumed because the method returns true.
        if (event.getAction() == 0) {
            this.this$0.downloadIcon.setImageResource(R.drawable.icon_download_press);
            this.this$0.downloadText.setTextColor(this.this$0.getResources().getColor(R.color.colorBlue));
        } else if (event.getAction() == 1) {
            this.this$0.downloadIcon.setImageResource(R.drawable.icon_download);
            this.this$0.downloadText.setTextColor(this.this$0.mActivity.getResources().getColor(R.color.colorTabTextGrey));
            String isBuy = this.this$0.courseBean.course_ifBuy;
            // A null or empty course_ifBuy counts as not bought, and replacing it with "0" keeps
            // null away from equalsIgnoreCase.
            if (TextUtils.isEmpty(isBuy)) {
                isBuy = "0";
            }
            if (isBuy.equalsIgnoreCase("1")) {
                startDownloadActivity();
            } else {
                this.this$0.checkPurchase(this.this$0.courseBean, new CourseParticularsActivity$18$1(this));
            }
        }
        return true;
    }

    final void startDownloadActivity() {
        int[] locationYs = new int[2];
        // getLocationOnScreen fills index 0 with X and index 1 with Y, and only the Y is handed
        // on.
        this.this$0.anchorView.getLocationOnScreen(locationYs);
        Intent intent = DownloadDisposeActivity.newInstance(this.this$0.mActivity, locationYs[1], this.this$0.courseBean, (ArrayList) this.this$0.dataList);
        if (AppUtils.isIntentAvailable(this.this$0.mActivity, intent, false)) {
            AppUtils.startActivity(this.this$0.mActivity, intent);
            // The transition is set right after the start call, so it applies to this launch. When
            // no activity can take the intent, a toast is shown instead.
            this.this$0.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
            return;
        }
        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), this.this$0.mActivity.getString(R.string.str_cant_start_activity));
    }
}
