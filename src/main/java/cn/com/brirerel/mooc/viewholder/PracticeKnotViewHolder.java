/*
 * Fills one course row of a practice list from a model of type 101 with a 1-based number, the
 * course name and an emptied progress text. The go icon gets its own listener on every bind.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 练习课程条目的ViewHolder
 *
 */
public class PracticeKnotViewHolder extends ClickableViewHolder {

    private Context context;
    private TextView positionText; // 序号
    private TextView nameText; // 名字
    private TextView progressText; // 进度
    private ImageView goIcon; // 跳转图标
    /**
     * Attached to the go icon; taps on the icon are then handled here and do not reach the row's
     * click handling.
     */
    private KnotClickListener knotClickListener = new KnotClickListener();


    public PracticeKnotViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);

        positionText = (TextView) v.findViewById(R.id.tv_practice_knot_position);
        progressText = (TextView) v.findViewById(R.id.tv_practice_knot_progress);
        nameText = (TextView) v.findViewById(R.id.tv_practice_knot_name);
        goIcon = (ImageView) v.findViewById(R.id.iv_practice_knot_go);
    }

    @Override
    public void bind(DataModel model, int position) {
        goIcon.setOnClickListener(knotClickListener);
        if (model.type == 101) {
            CourseBean cb = (CourseBean) model.object;
            // The sum is parenthesised before the concatenation, so position 4 shows "5".
            positionText.setText((position + 1) + "");
            // An empty or null name keeps the previous text of a reused row.
            if (!TextUtils.isEmpty(cb.courseName)) nameText.setText(cb.courseName);
            // Progress is cleared for every course bound here, so no value from an earlier course
            // stays visible.
            progressText.setText("");
        }

    }

    private class KnotClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_practice_knot_go:
                    break;
            }
        }
    }
}
