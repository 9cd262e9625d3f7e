/*
 * Fills one course row from a CourseBean in a DataModel of type 20, mixing in values that
 * LocalDataStore keeps for the same course ID. The constructor looks up every child view once.
 * Bind then sets the selection box, required marker, teacher, learner count, thumbnail and
 * divider, then either a study-time block or a price block, and finally a counter. Values read
 * from the local store are written back onto the bean, so later readers of that bean see them.
 * Several views are public fields and can be reached from outside the class.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;

public class CourseHolder3 extends ClickableViewHolder {

    private Context context;
    private ImageView headerImage;
    private TextView titleText;
    public TextView teacherText;
    private TextView numberText;
    public View divider;
    public RelativeLayout studyTimeLayout;
    public TextView studyTimeText;
    private ImageView chargeIcon;
    private ImageView chargeIcon2;
    private ImageView chooseIcon;
    private ImageView attrIcon;
    private LinearLayout numberLayout;
    private LinearLayout teacherLayout;

    private RelativeLayout scoreLayout;
    private TextView scoreText;

    public TextView changedNotifyText;

    /**
     * The constructor argument always replaces this default; when it is false, every bind hides
     * the divider line.
     */
    private boolean showDivider = true;

    RecyclerView.Adapter adapter;

    public CourseHolder3(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener listener,boolean showDivider) {
        super(itemView, listener);
        this.adapter = adapter;
        this.context = context;
        itemView.setOnClickListener(this);

        this.showDivider = showDivider;

        chooseIcon = (ImageView) itemView.findViewById(R.id.iv_curriculum_chouce);
        attrIcon = (ImageView) itemView.findViewById(R.id.iv_study_attr);
        headerImage = (ImageView) itemView.findViewById(R.id.iv_course_header);

        titleText = (TextView) itemView.findViewById(R.id.tv_course_title);
        teacherText = (TextView) itemView.findViewById(R.id.tv_teather);
        numberText = (TextView) itemView.findViewById(R.id.tv_course_number_text);
        numberLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_location_number);
        teacherLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_location_teacher);

        divider = (View) itemView.findViewById(R.id.item_course_div);
        studyTimeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course_detail_studytime);
        studyTimeText = (TextView) itemView.findViewById(R.id.tv_course_detail_studytime);

        scoreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course_detail_score);
        scoreText = (TextView) itemView.findViewById(R.id.tv_course_detail_score);
        changedNotifyText = (TextView) itemView.findViewById(R.id.tv_changed_notify);

        chargeIcon = (ImageView) itemView.findViewById(R.id.iv_course_detial_charge);
        chargeIcon2 = (ImageView) itemView.findViewById(R.id.iv_course_detial_charge2);

    }

    @Override
    public void bind(DataModel object, int position) {

        if (object.type != 20) {
            return;
        }

        final CourseBean courseItemBean = (CourseBean) object.object;

        // The stored copy replaces the purchase flag only when it holds a non-empty value; a
        // missing record or an empty value keeps what the bean already carried.
        CourseBean courseDB = LocalDataStore.getCourse(context, courseItemBean.courseID);
        if (courseDB != null) {
            if (!TextUtils.isEmpty(courseDB.course_ifBuy)) courseItemBean.course_ifBuy = courseDB.course_ifBuy;
        }


        // Only edit mode 3 shows the selection box; mode 4 and every other value hide it. The
        // checked or unchecked image is set either way, so it is already correct whenever the box
        // appears.
        if (courseItemBean.editmode == 4) {
            chooseIcon.setVisibility(View.GONE);
        } else if (courseItemBean.editmode == 3) {
            chooseIcon.setVisibility(View.VISIBLE);
        } else {
            chooseIcon.setVisibility(View.GONE);
        }
        if (courseItemBean.selected) {
            chooseIcon.setImageResource(R.drawable.icon_cache_chouce);
        } else {
            chooseIcon.setImageResource(R.drawable.icon_cache_uncheck);
        }

        // As with the purchase flag, a non-empty stored study time replaces the bean's own, and
        // the later code prefers it over a computed time.
        if (courseDB != null) {
            if (!TextUtils.isEmpty(courseDB.coursetime)) courseItemBean.coursetime = courseDB.coursetime;
        }

        // The name is trimmed before the emptiness test, so a name made only of spaces leaves the
        // title unchanged.
        String courseName = courseItemBean.courseName.trim();
        if (!TextUtils.isEmpty(courseName)) {
            titleText.setText(courseName);
        }

        // The required marker is hidden when courseRequired is false. Otherwise it shows only when
        // ifRequired is "1".
        if (!courseItemBean.courseRequired) {
            attrIcon.setVisibility(View.INVISIBLE);

        } else if (courseItemBean != null) {
            if (!TextUtils.isEmpty(courseItemBean.ifRequired)) {
                if (courseItemBean.ifRequired.equalsIgnoreCase("1")) {
                    attrIcon.setVisibility(View.VISIBLE);
                } else {
                    attrIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                attrIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Teacher and learner count hide both their text and their container with INVISIBLE rather
        // than GONE, so the row keeps its layout whether or not the values exist.
        if (!TextUtils.isEmpty(courseItemBean.course_teacher)) {
            teacherText.setVisibility(View.VISIBLE);
            teacherLayout.setVisibility(View.VISIBLE);
            teacherText.setText("讲师：" + courseItemBean.course_teacher);
        } else {
            teacherText.setVisibility(View.INVISIBLE);
            teacherLayout.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(courseItemBean.course_user_num)) {
            numberLayout.setVisibility(View.VISIBLE);
            numberText.setVisibility(View.VISIBLE);
            numberText.setText(courseItemBean.course_user_num + "人次学习");
        } else {
            numberLayout.setVisibility(View.INVISIBLE);
            numberText.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(courseItemBean.coursePricture)) {
            // The thumbnail address is the picture value with "min" appended. With no picture, the
            // image view keeps whatever it showed before.
            ImageLoaderProvider.getLoader().displayThumbnail(context, headerImage, courseItemBean.coursePricture + "min");
        }

        if (!showDivider) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // A purchase flag of "1", compared ignoring case, shows the study-time block and hides the
        // score block. Any other value, including empty, takes the score path.
        if (!TextUtils.isEmpty(courseItemBean.course_ifBuy) &&
                courseItemBean.course_ifBuy.equalsIgnoreCase("1")) {
            studyTimeLayout.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.INVISIBLE);
            String courseItemTotal = courseItemBean.course_totalClassNum;
            // Study time is shown only when the total class count is non-empty and not "0". The
            // stored or bean time is used first; otherwise AppUtils.getStudyTime computes one from
            // the bean. On the purchased path, the charge icons change only inside this branch.
            if (!TextUtils.isEmpty(courseItemTotal) && !courseItemTotal.equalsIgnoreCase("0")) {
                studyTimeText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(courseItemBean.coursetime)) {
                    studyTimeText.setText(courseItemBean.coursetime);
                } else {
                    String time = AppUtils.getStudyTime(context, courseItemBean);
                    studyTimeText.setText(time);
                }
                chargeIcon.setImageResource(R.drawable.rectangle_black);
                chargeIcon2.setImageResource(R.drawable.rectangle_black);
            } else {
                studyTimeText.setVisibility(View.INVISIBLE);


            }

        } else {
            studyTimeLayout.setVisibility(View.INVISIBLE);
            scoreLayout.setVisibility(View.VISIBLE);

            // With a score present, AppUtils.isFree with 199 chooses between the free label with
            // free icons and the score label with orange icons. For example, a non-free score of
            // "20" shows "积分：20".
            if (courseItemBean != null && !TextUtils.isEmpty(courseItemBean.course_score)) {
                scoreText.setVisibility(View.VISIBLE);
                if (AppUtils.isFree(courseItemBean, 199)) {
                    scoreText.setText("免费");
                    chargeIcon.setImageResource(R.drawable.rectangle_free);
                    chargeIcon2.setImageResource(R.drawable.rectangle_free);
                } else {
                    scoreText.setText("积分：" + courseItemBean.course_score);
                    chargeIcon.setImageResource(R.drawable.rectangle_orange);
                    chargeIcon2.setImageResource(R.drawable.rectangle_orange);
                }

            } else {
                // An empty score hides only the text; the charge icons keep their earlier images.
                scoreText.setVisibility(View.INVISIBLE);
            }

        }
        // String concatenation turns the counter into text, so a counter of 3 shows "3".
        changedNotifyText.setText(""+courseItemBean.counter);

    }
}
