/*
 * Passed to checkPurchase for a course that is not bought; its onConfirmed forwards to the owning
 * touch listener's startDownloadActivity, which opens the download screen.
 */
package cn.com.brirerel.mooc.course;

class CourseParticularsActivity$18$1 implements CourseParticularsActivity.OnConfirmedListener {
    final CourseParticularsActivity$18 this$1;

    CourseParticularsActivity$18$1(CourseParticularsActivity$18 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onConfirmed() {
        this.this$1.startDownloadActivity();
    }
}
