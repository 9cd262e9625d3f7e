/*
 * Binds one course row for type-252 models from a CourseBean, in two phases. The title, required
 * badge, cover, divider and counter are set straight away on the calling thread. Purchase state,
 * study time, progress and completion status are worked out on a shared thread pool, from the
 * stored course and StudyUtils, and then posted back to the UI thread. boundInfo records the bean
 * bound last, and each posted update checks it, so results for an item that has since been
 * replaced are dropped. The context must be an Activity, because the posts cast it to one.
 */
package cn.com.brirerel.mooc.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.study.StudyUtils;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;

public class CourseViewHolder2 extends ClickableViewHolder {

    RecyclerView.Adapter adapter;
    private Context context;
    private ImageView courseImage;
    private ImageView studyAttrImage;
    private TextView titleText;
    private TextView courseNumberText;
    private LinearLayout numberLayout;
    private LinearLayout teacherLayout;
    public ImageView statusImage;
    public View divider;
    public RelativeLayout studyTimeLayout;
    public TextView studyTimeText;
    private RelativeLayout scoreLayout;
    private TextView scoreText;
    public TextView changedNotifyText;
    private boolean showDivider = true;

    private ImageView chargeImage;
    private ImageView chargeImage2;
    /**
     * The latest bean passed to bind. Every posted update compares against it by identity to drop
     * stale results on recycled rows.
     */
    private CourseBean boundInfo;

    /**
     * Only plain clicks are registered here, and showDivider stays fixed for the holder's life.
     */
    public CourseViewHolder2(Context context, RecyclerView.Adapter adapter, View view, ItemClickListener itemListener, boolean showDivider) {
        super(view, itemListener);
        this.adapter = adapter;
        this.context = context;
        view.setOnClickListener(this);

        this.showDivider = showDivider;

        studyAttrImage = (ImageView) view.findViewById(R.id.iv_study_attr);
        courseImage = (ImageView) view.findViewById(R.id.iv_course_header);
        titleText = (TextView) view.findViewById(R.id.tv_course_title);
        statusImage = (ImageView) view.findViewById(R.id.iv_status);
        courseNumberText = (TextView) view.findViewById(R.id.tv_course_number_text);
        numberLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_location_number);
        teacherLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_location_teacher);
        divider = view.findViewById(R.id.item_course_div);
        studyTimeLayout = (RelativeLayout) view.findViewById(R.id.rl_course_detail_studytime);
        studyTimeText = (TextView) view.findViewById(R.id.tv_course_detail_studytime);
        scoreLayout = (RelativeLayout) view.findViewById(R.id.rl_course_detail_score);
        scoreText = (TextView) view.findViewById(R.id.tv_course_detail_score);
        changedNotifyText = (TextView) view.findViewById(R.id.tv_changed_notify);

        this.chargeImage = (ImageView) view.findViewById(R.id.iv_course_detial_charge);
        this.chargeImage2 = (ImageView) view.findViewById(R.id.iv_course_detial_charge2);
    }

    @Override
    public void bind(DataModel model, int position) {
        if (model.type != 252) {
            return;
        }
        // Nothing is bound without a context, since the database lookup and the UI posts both use
        // it.
        if (context == null) {
            return;
        }

        final CourseBean info = (CourseBean) model.object;
        boundInfo = info;
        // Reset before the async result arrives, because the not-started branch hides this icon
        // and a recycled row would otherwise keep it hidden.
        statusImage.setVisibility(View.VISIBLE);
        courseNumberText.setVisibility(View.VISIBLE);

        HjMainActivity.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The stored purchase flag and course time replace the bean's values only when
                // they are non-empty. These writes go into the bean itself, which the UI post
                // reads later.
                CourseBean course = LocalDataStore.getCourse(context, info.courseID);
                if (course != null && !TextUtils.isEmpty(course.course_ifBuy)) {
                    info.course_ifBuy = course.course_ifBuy;
                }
                if (course != null && !TextUtils.isEmpty(course.coursetime)) {
                    info.coursetime = course.coursetime;
                }

                // Computed off the UI thread and captured as final for the post below.
                final float progressRatio =
                        StudyUtils.getCourseProgressRatio(HJApplication.getAppContext(), info);

                // 课程状态
                if (StudyUtils.isCourseCompleted(context, info)) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (boundInfo != info) return;
                            statusImage.setImageResource(R.drawable.icon_course_finished);
                        }
                    });
                } else if (StudyUtils.isCourseExpired(info)) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (boundInfo != info) return;
                            statusImage.setImageResource(R.drawable.icon_course_over);
                        }
                    });
                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (boundInfo != info) return;
                            statusImage.setVisibility(View.INVISIBLE);
                        }
                    });
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (boundInfo != info) return;
                        // 学习进度
                        courseNumberText.setText("学习进度：" + ((int) (progressRatio * 100)) + "%");

                        // A course_ifBuy of "1" shows the enrolled layout. Anything else,
                        // including empty, shows the points layout.
                        if (!TextUtils.isEmpty(info.course_ifBuy) && info.course_ifBuy.equalsIgnoreCase("1")) {
                            // 报名学习
                            studyTimeLayout.setVisibility(View.VISIBLE);
                            scoreLayout.setVisibility(View.INVISIBLE);

                            String classNum = info.course_totalClassNum;
                            // An empty or "0" class count hides the study time text. Otherwise the
                            // stored coursetime is used if it is set, and AppUtils computes one if
                            // it is not.
                            if (TextUtils.isEmpty(classNum) || classNum.equalsIgnoreCase("0")) {
                                studyTimeText.setVisibility(View.INVISIBLE);
                            } else {
                                studyTimeText.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(info.coursetime)) {
                                    studyTimeText.setText(info.coursetime);
                                } else {
                                    String studyTime = AppUtils.getCourseStudyTime(context, info);
                                    studyTimeText.setText(studyTime);
                                }
                                chargeImage.setImageResource(R.drawable.rectangle_black);
                                chargeImage2.setImageResource(R.drawable.rectangle_black);
                            }
                        } else {
                            // 积分学习
                            studyTimeLayout.setVisibility(View.INVISIBLE);
                            scoreLayout.setVisibility(View.VISIBLE);

                            if (info == null || TextUtils.isEmpty(info.course_score)) {
                                scoreText.setVisibility(View.INVISIBLE);
                            } else {
                                scoreText.setVisibility(View.VISIBLE);
                                // 免费
                                if (AppUtils.isCourseOfType(info, 199)) {
                                    scoreText.setText("免费");
                                    chargeImage.setImageResource(R.drawable.rectangle_free);
                                    chargeImage2.setImageResource(R.drawable.rectangle_free);
                                } else {
                                    scoreText.setText("积分：" + info.course_score);
                                    chargeImage.setImageResource(R.drawable.rectangle_orange);
                                    chargeImage2.setImageResource(R.drawable.rectangle_orange);
                                }
                            }
                        }

                        // This runs after both branches, so the study-time row always ends up
                        // GONE. Only the score row's state differs between the two branches.
                        studyTimeLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        // 课程名字
        String name;
        // Because of trim, a name made only of spaces counts as empty and leaves the old title in
        // place.
        name = info.courseName.trim();

        if (!TextUtils.isEmpty(name)) {
            titleText.setText(name);
        }

        // The badge shows only when courseRequired is true and ifRequired is "1".
        if (!info.courseRequired) {
            studyAttrImage.setVisibility(View.INVISIBLE);
        } else {
            if (info != null && !TextUtils.isEmpty(info.ifRequired)) {
                if (info.ifRequired.equalsIgnoreCase("1")) {
                    studyAttrImage.setVisibility(View.VISIBLE);
                } else {
                    studyAttrImage.setVisibility(View.INVISIBLE);
                }
            } else {
                studyAttrImage.setVisibility(View.INVISIBLE);
            }
        }

        numberLayout.setVisibility(View.VISIBLE);

        // The cover URL gets "min" appended. With no picture, the previous cover stays.
        if (!TextUtils.isEmpty(info.coursePricture)) {
            ImageLoaderProvider.getLoader().displayUrl(courseImage, info.coursePricture + "min");
        }

        if (!showDivider) {
            // INVISIBLE keeps the divider's height, so rows stay the same size.
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // Concatenating with an empty string turns the counter into a String, so it is shown as
        // text.
        changedNotifyText.setText("" + info.counter);
    }
}
