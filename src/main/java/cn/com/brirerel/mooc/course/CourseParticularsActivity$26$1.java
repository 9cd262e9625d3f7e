/*
 * Passed to checkPurchase for a course that is not bought; its onConfirmed forwards to the owning
 * click listener's startCommentActivity, which opens the comment screen.
 */
package cn.com.brirerel.mooc.course;

class CourseParticularsActivity$26$1 implements CourseParticularsActivity.OnConfirmedListener {
    final CourseParticularsActivity$26 this$1;

    CourseParticularsActivity$26$1(CourseParticularsActivity$26 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onConfirmed() {
        this.this$1.startCommentActivity();
    }
}
