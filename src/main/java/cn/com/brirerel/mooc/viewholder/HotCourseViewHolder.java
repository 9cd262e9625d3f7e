/*
 * Builds the title bar of a hot-course section, with a title area and a more area holding an icon
 * and an all-courses label. Views are found once in the constructor; bind wires the two areas to
 * one shared listener and restyles the icon and label from BaseActivity's shared values.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 热门课程标题栏的ViewHolder
 *
 */
public class HotCourseViewHolder extends ClickableViewHolder {

    private Context context;
    private LinearLayout hotCourseLayout; // 热门课程
    private RelativeLayout moreLayout; // 更多
    private HotCourseClickListener clickListener = new HotCourseClickListener();

    private ImageView moreIcon; // 更多图标
    private TextView allCoursesText; // 全部课程

    public HotCourseViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);

        moreLayout = (RelativeLayout) v.findViewById(R.id.rl_hot_course_more);
        hotCourseLayout = (LinearLayout) v.findViewById(R.id.ll_hot_course);

        moreIcon = (ImageView)v.findViewById(R.id.iv_hot_course_more);
        allCoursesText = (TextView) v.findViewById(R.id.tv_course_all);
    }

    @Override
    public void bind(DataModel model, int position) {
        moreLayout.setOnClickListener(clickListener);
        hotCourseLayout.setOnClickListener(clickListener);
        // BaseActivity's static values are read on each bind, so a reused holder takes whatever
        // icon and colour BaseActivity holds at that moment.
        BaseActivity.setViewBgDrawable(moreIcon, BaseActivity.icon_all);
        BaseActivity.setViewColor(allCoursesText, BaseActivity.colorBlue);
    }

    /**
     * Receives taps on the more area and the title area, which have their own listener and so do
     * not pass those taps on to the row.
     */
    private class HotCourseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_hot_course_more:
                    break;
                case R.id.ll_hot_course:
                    break;

            }
        }
    }

}
