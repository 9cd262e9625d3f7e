/*
 * Shows a chapter title row for a DataModel of type 83 and makes a tap on the title act like a tap
 * on the whole row. ChapterClickListener calls performClick on itemView, so the holder, as the
 * row's click listener, handles both taps.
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

public class PracticeChapterHolder extends ClickableViewHolder {
    private Context context;
    private ChapterClickListener chapterClickListener = new ChapterClickListener();

    private TextView titleView;

    public PracticeChapterHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);
        titleView = (TextView) itemView.findViewById(R.id.tv_practice_practice_chapter_title);
    }

    @Override
    public void bind(DataModel model, int pos) {

        // The title listener is attached before the type check, so it is set even for models of
        // another type.
        titleView.setOnClickListener(chapterClickListener);

        if (model.type != 83) {
            return;
        }
        CourseBean data = (CourseBean) model.object;
        if (data != null && !TextUtils.isEmpty(data.courseName)) {
            titleView.setText(data.courseName);
        }
    }

    /**
     * Switches on the view id, so the listener does nothing when attached to any view other than
     * the title.
     */
    private class ChapterClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_practice_practice_chapter_title:
                    itemView.performClick();
                    break;
            }
        }
    }

}
