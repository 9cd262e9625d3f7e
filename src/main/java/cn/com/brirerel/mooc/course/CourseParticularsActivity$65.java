/*
 * Handles item clicks in the practice list held in practiceFragment. It does nothing when
 * ClickGuard.isFastClick is true. Otherwise it reads the clicked DataModel and acts only on type
 * 84. The practice exam starts at once when canAccessPractice allows it; otherwise checkPurchase
 * gets a CourseParticularsActivity$65$1 callback that carries the item. startExam builds the same
 * ExamActivity intent as the overview list's handler, with request code 201.
 */
package cn.com.brirerel.mooc.course;

import android.content.Intent;
import android.view.View;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.exam.ExamActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.main_update.labs.PracticeListFragment;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

class CourseParticularsActivity$65 implements ItemClickListener {
    final CourseParticularsActivity this$0;

    CourseParticularsActivity$65(CourseParticularsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!ClickGuard.isFastClick()) {
            // instanceof is also false for null, so getDataModels is only reached on a
            // PracticeListFragment, and position must index its list.
            if (this.this$0.practiceFragment != null && (this.this$0.practiceFragment instanceof PracticeListFragment)) {
                DataModel dataModel = (DataModel) ((PracticeListFragment) this.this$0.practiceFragment).getDataModels().get(position);
                PracticeBean practiceBean;
                if (dataModel.type == 84) {
                    practiceBean = (PracticeBean) dataModel.object;
                    if (AppUtils.canAccessPractice(this.this$0.courseBean, practiceBean, this.this$0.hasAccess)) {
                        startExam(practiceBean);
                    } else {
                        this.this$0.checkPurchase(this.this$0.courseBean, new CourseParticularsActivity$65$1(this, practiceBean));
                    }
                }
            }
        }
    }

    final void startExam(PracticeBean practiceBean) {
        try {
            Intent intent = ExamActivity.newInstance(this.this$0.mActivity, 0, this.this$0.courseBean, null, practiceBean, 20);
            if (AppUtils.isIntentAvailable(this.this$0.mActivity, intent, false)) {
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
