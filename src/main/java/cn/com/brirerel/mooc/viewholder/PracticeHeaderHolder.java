/*
 * Shows the completion percentage of a course's practice for a DataModel of type 82.
 * QuestionCardDao gives two counts: all cards of the course and the wrong ones. Their difference,
 * as a share of the total, is formatted by AppUtils.formatPercent.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;

public class PracticeHeaderHolder extends ClickableViewHolder {
    private Context context;
    private HeaderClickListener headerClickListener = new HeaderClickListener();

    private TextView statusView;

    public PracticeHeaderHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);
        statusView = (TextView) itemView.findViewById(R.id.tv_practice_practice_header_status);
    }

    @Override
    public void bind(DataModel model, int pos) {

        // Attached before the type check, so every bound row gets this listener whatever its model
        // type.
        statusView.setOnClickListener(headerClickListener);

        if (model.type != 82) {
            return;
        }

        CourseBean data = (CourseBean) model.object;

        long total = QuestionCardDao.getInstance("").countCourseCardsAgain(data);
        long wrongCount = QuestionCardDao.getInstance("").countWrongByCourse(data);
        // A total of zero or less, a negative wrong count, or more wrong cards than cards all fall
        // back to 0%, which also keeps the division below from dividing by zero.
        if(total <= 0 || wrongCount < 0 || wrongCount > total){

            statusView.setText("完成度: " + 0 + "%");

        }else{

            // The float cast keeps the fraction. For example, a total of 8 with 3 wrong gives 5 *
            // 100 / 8 = 62.5 before formatting.
            float progress = ((float)(total - wrongCount)) * 100 / total;
            String progressStr = AppUtils.formatPercent(progress);
            statusView.setText("完成度: " + progressStr + "%");
        }

    }

    private class HeaderClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_practice_practice_header_status:

                    break;
            }
        }
    }

}
