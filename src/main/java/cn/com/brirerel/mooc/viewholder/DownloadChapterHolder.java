/*
 * Binds a chapter heading row of the download list from a DataModel of type 50, showing the
 * CourseBean's course name. A tap on the title is forwarded to the row, so it behaves like a tap
 * on the row.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 缓存课程章
 * 50
 */
public class DownloadChapterHolder extends ClickableViewHolder {
    private Context context;

    private TextView titleView;

    private ViewClickListener clickListener = new ViewClickListener();

    public DownloadChapterHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView, listener);

        this.context = context;

        itemView.setOnClickListener(this);

        titleView = (TextView) itemView.findViewById(R.id.tv_download_chapter_title);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // The same listener instance is set on every bind, before the type check, so the title
        // forwards taps even for rows of other types.
        titleView.setOnClickListener(clickListener);

        int type = dataModel.type;
        if (type == 50) {
            CourseBean courseItemData = (CourseBean) dataModel.object;

            // A null bean or an empty name leaves the previous title text.
            if (courseItemData != null && !TextUtils.isEmpty(courseItemData.courseName)) {
                titleView.setText(courseItemData.courseName);
            }
        }
    }

    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Performs a click on the row view, whose listener is this holder as set in the
            // constructor.
            itemView.performClick();
        }
    }
}
