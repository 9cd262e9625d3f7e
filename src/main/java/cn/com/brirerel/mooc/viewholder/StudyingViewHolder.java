/*
 * Holds a studying row whose only looked-up view is the studying layout; bind reads no data, and
 * the row reports taps through this holder as its click listener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 学习中条目的ViewHolder
 *
 */
public class StudyingViewHolder extends ClickableViewHolder {

    private Context context;
    /**
     * Found by R.id.ll_studying, the one id matched in StudyingClickListener's switch.
     */
    private LinearLayout studyingLayout; // 学习中的布局
    private StudyingClickListener studyingClickListener = new StudyingClickListener();

    public StudyingViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);

        studyingLayout = (LinearLayout)v.findViewById(R.id.ll_studying);
    }

    /**
     * Neither model nor position is read.
     */
    @Override
    public void bind(DataModel model, int position) {

    }

    private class StudyingClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){

                case R.id.ll_studying:
                    break;

            }
        }
    }

}
