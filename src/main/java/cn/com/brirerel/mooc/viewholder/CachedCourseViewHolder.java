/*
 * Binds a type 90 list row to a CourseBean: it fills the title, thumbnail and teacher, shows or
 * hides a selection mark by the course's edit mode, and asks the download manager for the course's
 * cache count and byte size. The constructor looks up each child view once and makes the holder
 * the row's click handler. bind then only writes to those cached views, so anything it does not
 * reset keeps what an earlier binding left.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;

public class CachedCourseViewHolder extends ClickableViewHolder {

    private Context context;
    private ImageView chooseView;
    private TextView titleView;

    private RelativeLayout teacherLayout;
    private TextView teacherView;

    private RelativeLayout infoLayout;
    private TextView numberView;
    private TextView sizeView;

    private ImageView typeIconView;

    public CachedCourseViewHolder(Context context, View itemView, ItemClickListener listener) {

        super(itemView, listener);

        this.context = context;
        // This compiles only because ClickableViewHolder is a View.OnClickListener, so row taps go
        // to its onClick.
        itemView.setOnClickListener(this);

        chooseView = (ImageView) itemView.findViewById(R.id.iv_cached_chouce);

        titleView = (TextView) itemView.findViewById(R.id.tv_cached_title);

        teacherLayout = (RelativeLayout) itemView.findViewById(R.id.rl_cached_teacher);
        teacherView = (TextView) itemView.findViewById(R.id.tv_cached_teacher);

        infoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_cached_info);
        numberView = (TextView) itemView.findViewById(R.id.tv_cached_number);
        sizeView = (TextView) itemView.findViewById(R.id.tv_cached_size);
        typeIconView = (ImageView) itemView.findViewById(R.id.tv_cached_type);
    }

    @Override
    public void bind(DataModel data, int position) {

        // Rows of any other type are left untouched, so the adapter must pair type 90 with this
        // holder.
        if (data.type != 90) return;

        // Any exception is printed and the views written so far stay as they are. That includes a
        // ClassCastException when the object is not a CourseBean.
        try {
            CourseBean course = (CourseBean) data.object;
            if (course != null && !TextUtils.isEmpty(course.courseName)) {
                titleView.setText(course.courseName);
            } else {
                titleView.setText("");
            }

            // 设置课程的缩略图
            if (course != null && !TextUtils.isEmpty(course.coursePricture)) {
                // The thumbnail URL is the picture field with "min" appended. With no picture, the
                // image view is not cleared.
                ImageLoaderProvider.getLoader().displayThumbnail(context, typeIconView, course.coursePricture + "min");
            }

            // Edit mode 3 shows the check mark, with checked or unchecked art chosen by selected.
            // Mode 4 hides it. Any other mode leaves the visibility it had.
            if (course != null && course.editmode == 3) {
                chooseView.setVisibility(View.VISIBLE);
                if (course.selected) {
                    chooseView.setImageResource(R.drawable.icon_cache_chouce);
                } else {
                    chooseView.setImageResource(R.drawable.icon_cache_uncheck);
                }

            } else if (course != null && course.editmode == 4) {
                chooseView.setVisibility(View.GONE);
            }

            if (course != null && !TextUtils.isEmpty(course.course_teacher)) {
                teacherLayout.setVisibility(View.VISIBLE);
                teacherView.setText(course.course_teacher);
            } else {
                // INVISIBLE keeps the teacher row's space, so the layout does not shift between
                // courses with and without a teacher.
                teacherLayout.setVisibility(View.INVISIBLE);
            }

            // Index 0 is shown as the count and index 1 as a byte size. For example, {4, 2048}
            // puts 4 in the number view and formats 2048 with the "B" pattern.
            long[] cacheInfo = DownLoadService.getDownloadManager(context).getCourseCacheStats(context, course);

            numberView.setText(cacheInfo[0] + "");
            sizeView.setText(AppUtils.formatWithPattern(cacheInfo[1], "B"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
