/*
 * Binds a compact course card for model types 23, 26 and 19: thumbnail, name, learner count and a
 * "new" badge. After layout, the cover's height is set from its measured width to a 16:9 shape.
 * The badge is shown when the course started no more than 30 days ago.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.view.ShapedImageView;

public class CourseSimpleHolder extends ClickableViewHolder {
    private Context context;
    private LinearLayout coverLayout;
    private ShapedImageView coverImage;
    private TextView nameText;
    private TextView numberText;
    private ImageView newTag;
    RecyclerView.Adapter adapter;
    private boolean enabled = true;

    /**
     * Stores the adapter and the enabled flag passed in by the creator. It also makes the holder
     * the row's click target.
     */
    public CourseSimpleHolder(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener itemClickListener, boolean enabled) {
        super(itemView, itemClickListener);
        this.adapter = adapter;
        this.context = context;
        itemView.setOnClickListener(this);
        this.enabled = enabled;
        coverLayout = (LinearLayout) itemView.findViewById(R.id.rl_category_course_simple_pic);
        coverImage = (ShapedImageView) itemView.findViewById(R.id.iv_category_course_simple_pic);
        nameText = (TextView) itemView.findViewById(R.id.tv_category_course_simple_name);
        numberText = (TextView) itemView.findViewById(R.id.tv_category_course_number);
        newTag = (ImageView) itemView.findViewById(R.id.iv_course_new);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // Other types return early and leave any previous content in place.
        if (dataModel.type != 23
                && dataModel.type != 26
                && dataModel.type != 19) {
            return;
        }
        CourseBean courseBean = (CourseBean) dataModel.object;
        if (courseBean != null && !TextUtils.isEmpty(courseBean.coursePricture)) {
            // The thumbnail address is the picture URL with "min" appended. An empty picture URL
            // makes no image request at all.
            ImageLoaderProvider.getLoader().displayThumbnail(context, coverImage, courseBean.coursePricture + "min");
        }
        if (courseBean != null && !TextUtils.isEmpty(courseBean.courseName)) {
            nameText.setText(courseBean.courseName);
        } else {
            // A null course or an empty name shows the literal "unknown".
            nameText.setText("unknown");
        }
        // An empty course_user_num clears the count text on a recycled row.
        if (courseBean != null && !TextUtils.isEmpty(courseBean.course_user_num)) {
            // The count is shown with a learners suffix, so "120" becomes "120人次学习".
            numberText.setText(courseBean.course_user_num + "人次学习");
        } else {
            numberText.setText("");
        }

        // Posted so it runs after layout, when the measured width is known. The height is width ×
        // 9 / 16 with integer division. For example, 320 gives 180, and 330 gives 185 (2970 / 16 =
        // 185.6, truncated).
        coverImage.post(new Runnable() {
            @Override
            public void run() {
                int w = coverImage.getMeasuredWidth();
                int h = w * 9 / 16;
                ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                layoutParams.height = h;
                coverImage.setLayoutParams(layoutParams);
            }
        });

        //判断是否 为新课程
        if (courseBean == null || TextUtils.isEmpty(courseBean.courseStartTime)) {
            newTag.setVisibility(View.GONE);
        } else {
            long courseTime = TimeUtils.parseDateTime(courseBean.courseStartTime);
            long nowTime = System.currentTimeMillis();
            // The time elapsed since the course start, in milliseconds. A start time in the future
            // gives a negative value, which still passes the check below and shows the badge.
            long r = nowTime - courseTime;
            Logger.logError("course_new_tag", "新课程标签时间: startTime = " + courseTime + " currentTime = " + nowTime + " differTime = " + r);
            // The limit is 30 days = 2,592,000,000 ms. The trailing L keeps the product in long
            // arithmetic, because it exceeds the int maximum of 2,147,483,647.
            if (r <= 30 * 24 * 60 * 60 * 1000L) {
                newTag.setVisibility(View.VISIBLE);
            } else {
                newTag.setVisibility(View.GONE);
            }
        }
    }
}
