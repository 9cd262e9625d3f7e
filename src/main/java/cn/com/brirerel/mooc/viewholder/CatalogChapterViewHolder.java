/*
 * Binds a type 70 row to a chapter title taken from a CourseBean's name, and makes taps on the
 * title behave like taps on the whole row.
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

public class CatalogChapterViewHolder extends ClickableViewHolder {

    private Context context;

    private IdClickListener clickListener = new IdClickListener();

    private TextView chapterTitleView;

    public CatalogChapterViewHolder(Context context, View itemView, ItemClickListener listener) {

        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);

        chapterTitleView = (TextView)itemView.findViewById(R.id.tv_catalog_chapter_title);
    }

    @Override
    public void bind(DataModel data, int position) {

        // The listener is attached before the type check, so the title forwards taps even when the
        // row is not type 70.
        chapterTitleView.setOnClickListener(clickListener);

        if (data.type != 70) return;

        CourseBean course = (CourseBean) data.object;
        // A null course or an empty name returns early, and the title keeps its old text.
        if (course == null || TextUtils.isEmpty(course.courseName)) return;

        chapterTitleView.setText(course.courseName);
    }

    private class IdClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // performClick fires the row's listener, which is this holder, so title taps take the
            // same path as row taps.
            itemView.performClick();

        }
    }
}
