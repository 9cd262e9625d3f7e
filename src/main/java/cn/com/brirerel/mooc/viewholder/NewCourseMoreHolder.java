/*
 * A row that opens the full course list: tapping its layout starts CourseMoreActivity with the
 * strings "CATAGORY_GENERAL" and "SORT_NEWEST". The layout's listener is attached in bind rather
 * than in the constructor, reusing the same MoreClickListener instance each time.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.CourseMoreActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;

public class NewCourseMoreHolder extends ClickableViewHolder {

    private Context context;

    private MoreClickListener clickListener = new MoreClickListener();

    private RelativeLayout moreLayout;

    public NewCourseMoreHolder(Context context, View view, ItemClickListener listener) {
        super(view, listener);
        this.context = context;

        view.setOnClickListener(this);
        moreLayout = (RelativeLayout) view.findViewById(R.id.rl_new_course_more);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // Setting the same listener again on each bind has no further effect; the model and
        // position are not used.
        moreLayout.setOnClickListener(clickListener);
    }

    /*
    * 更多
    * */
    private class MoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            int viewId = view.getId();

            // Only the layout's own id is handled; any other id does nothing.
            switch (viewId) {
                case R.id.rl_new_course_more: {
                    // These two strings are passed exactly as written, and CourseMoreActivity is
                    // left to interpret them.
                    Intent intent = CourseMoreActivity.newInstance(context, "CATAGORY_GENERAL", "SORT_NEWEST");
                    AppUtils.startActivity(context, intent);
                }
                break;
            }
        }
    }
}
