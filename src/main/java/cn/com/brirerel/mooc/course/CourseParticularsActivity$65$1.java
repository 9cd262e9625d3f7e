package cn.com.brirerel.mooc.course;

import cn.com.brirerel.mooc.bean.PracticeBean;

/**
 * Callback run once the purchase check confirms. It keeps the practice item that was tapped in the
 * practice list, so the exam opens for that same item afterwards.
 */
class CourseParticularsActivity$65$1 implements CourseParticularsActivity.OnConfirmedListener {
    final PracticeBean val$practiceBean;
    final CourseParticularsActivity$65 this$1;

    CourseParticularsActivity$65$1(CourseParticularsActivity$65 outer, PracticeBean practiceBean) {
        this.this$1 = outer;
        this.val$practiceBean = practiceBean;
    }

    @Override
    public void onConfirmed() {
        this.this$1.startExam(this.val$practiceBean);
    }
}
