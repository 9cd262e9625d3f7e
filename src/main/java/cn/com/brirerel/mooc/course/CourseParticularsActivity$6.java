/*
 * Handles item clicks in the course overview list. It returns early when ClickGuard.isFastClick is
 * true. Otherwise it reads the clicked DataModel from currentFragment, but only when that is a
 * CourseOverviewFragment, and acts on its type. Type 61 opens the teacher detail screen for a
 * CourseBean, and 81 hands an ExamineBean to the activity's openExamine. Type 84 starts a practice
 * exam when canAccessPractice allows it; otherwise it calls checkPurchase with a callback that
 * calls startExam. Other types and long clicks do nothing.
 */
package cn.com.brirerel.mooc.course;

import android.content.Intent;
import android.view.View;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.exam.ExamActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.main_update.labs.CourseOverviewFragment;
import cn.com.brirerel.mooc.teacher.TeacherDetailActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

class CourseParticularsActivity$6 implements ItemClickListener {
    final CourseParticularsActivity this$0;

    CourseParticularsActivity$6(CourseParticularsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!ClickGuard.isFastClick()) {
            DataModel dataModel;
            // Clicks that arrive while another fragment is current are dropped, because position
            // only indexes the overview fragment's data models.
            if (this.this$0.currentFragment != null && (this.this$0.currentFragment instanceof CourseOverviewFragment)) {
                dataModel = (DataModel) ((CourseOverviewFragment) this.this$0.currentFragment).getDataModels().get(position);
                if (dataModel.type == 61) {
                    // For type 61 the object must be a CourseBean, which is logged and then used
                    // to build the teacher detail intent.
                    CourseBean bean = (CourseBean) dataModel.object;
                    Logger.logError("演示学院_课程详情页__", "导师详情页面跳转 ::; " + bean.toString());
                    Intent intent = TeacherDetailActivity.newInstance(this.this$0.mActivity, bean);
                    if (AppUtils.isIntentAvailable(this.this$0.mActivity, intent, false)) {
                        AppUtils.startActivity(this.this$0.mActivity, intent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), this.this$0.mActivity.getString(R.string.str_cant_start_activity));
                    }
                } else {
                    PracticeBean practiceBean;
                    if (dataModel.type == 81) {
                        this.this$0.openExamine((ExamineBean) dataModel.object);
                    } else if (dataModel.type == 84) {
                        practiceBean = (PracticeBean) dataModel.object;
                        // Access here is decided from the course, the practice item and the
                        // activity's hasAccess flag, not from course_ifBuy as in the download and
                        // comment handlers.
                        if (AppUtils.canAccessPractice(this.this$0.courseBean, practiceBean, this.this$0.hasAccess)) {
                            startExam(practiceBean);
                        } else {
                            this.this$0.checkPurchase(this.this$0.courseBean, new CourseParticularsActivity$6$1(this, practiceBean));
                        }
                    }
                }
            }
        }
    }

    final void startExam(PracticeBean practiceBean) {
        // Any exception thrown while building or starting the exam intent is printed and
        // swallowed, so the click then has no visible effect.
        try {
            Intent intent = ExamActivity.newInstance(this.this$0.mActivity, 0, this.this$0.courseBean, null, practiceBean, 20);
            if (AppUtils.isIntentAvailable(this.this$0.mActivity, intent, false)) {
                // Request code 201 identifies the exam launch when its result returns to the
                // activity.
                this.this$0.startActivityForResult(intent, 201);
            } else {
                ToastUtil.getInstance().showToast(this.this$0.mActivity, this.this$0.mActivity.getString(R.string.str_cant_start_activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
