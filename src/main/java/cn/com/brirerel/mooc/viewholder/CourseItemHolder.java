/*
 * Fills a recycled list row with one course: its title, formatted start date, learner count,
 * thumbnail and an optional divider. The constructor looks up the child views once and registers
 * the holder as both click and long-click handler for the whole row. bind then reads a CourseBean
 * out of the DataModel and writes its fields into those views. Because the holder is reused, the
 * title, learner count and image keep their previous content when the matching field is empty.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;

public class CourseItemHolder extends ClickableViewHolder {

    private Context context;

    private final TextView titleView, numberView, userNumberView;

    private final ImageView picView;

    private final View dividerView;

    /**
     * Fixed per holder at construction; bind applies it to the divider on every call.
     */
    private boolean showDivider = true;

    RecyclerView.Adapter adapter;

    public CourseItemHolder(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener listener, boolean showDiv) {
        super(itemView, listener);
        this.adapter = adapter;
        this.context = context;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        this.showDivider = showDiv;
        titleView = (TextView) itemView.findViewById(R.id.tv_curriculum_title);
        numberView = (TextView) itemView.findViewById(R.id.tv_curriculum_number);
        picView = (ImageView) itemView.findViewById(R.id.iv_curriculum_pic);
        dividerView = itemView.findViewById(R.id.item_course_div);
        userNumberView = (TextView) itemView.findViewById(R.id.tv_curriculum_user_number);
    }

    @Override
    public void bind(DataModel dataModel, int position) {


        // A model of any other type returns at once, leaving whatever the row showed before.
        if (!(dataModel.type == 319)) {
            return;
        }

        CourseBean course = (CourseBean) dataModel.object;

        if (!TextUtils.isEmpty(course.courseName)) {
            titleView.setText(course.courseName);
        }
        // The start time string is parsed to milliseconds and handed straight to the formatter,
        // without checking the parse result.
        long time = TimeUtils.parseDateTime(course.courseStartTime);
        numberView.setText(TimeUtils.formatDateDefault(time));

        if (!TextUtils.isEmpty(course.course_user_num)) {
            userNumberView.setText(course.course_user_num+"人次学习");
        }

        // With no picture path no load is started, so a reused row keeps its previous image.
        if (!TextUtils.isEmpty(course.coursePricture)) {

            // The suffix "min" is appended to the picture path before it is passed to the
            // thumbnail loader.
            ImageLoaderProvider.getLoader().displayThumbnail(context, picView, course.coursePricture+"min");
        }

        // Visibility is set in both branches because holders are recycled; setting only GONE would
        // leave the divider hidden on a later row that should show it.
        if (!showDivider) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

    }
}
