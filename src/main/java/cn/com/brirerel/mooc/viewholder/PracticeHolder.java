/*
 * Renders one practice in a course's practice list for a DataModel of type 84, whose object is the
 * PracticeBean and whose extra is the owning CourseBean. QuestionCardDao supplies the card count
 * and the wrong count for that pair. Their difference is shown as done/total and chooses one of
 * three status icons. The positionFlag bits then decide which of the up and down connector views
 * are visible around the icon.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class PracticeHolder extends ClickableViewHolder {
    private Context context;
    private View itemView;
    private ItemClickListener itemListener;

    private ImageView statusIcon;
    private TextView progressView;
    private TextView nameView;
    private View statusUpView;
    private View statusDownView;

    public PracticeHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        this.itemListener = itemListener;
        this.itemView = itemView;

        itemView.setOnClickListener(this);

        statusIcon = (ImageView) itemView.findViewById(R.id.iv_rl_practice_practice_status);
        progressView = (TextView) itemView.findViewById(R.id.tv_practice_practice_progress);
        nameView = (TextView) itemView.findViewById(R.id.tv_practice_practice_name);
        statusUpView = itemView.findViewById(R.id.view_practice_practice_status_up);
        statusDownView = itemView.findViewById(R.id.view_practice_practice_status_down);
    }

	@Override
	public void bind(DataModel model, int pos) {

	    if (model.type != 84) {
	        return;
        }

        PracticeBean data = (PracticeBean) model.object;
        CourseBean course = (CourseBean) model.extra;

        long total = QuestionCardDao.getInstance("").countByPractice(course,data);
        long wrongCount = QuestionCardDao.getInstance("").countWrongByPractice(course,data);
        // Clamped at zero so that more wrong cards than cards shows 0 rather than a negative
        // number: a total of 5 with 7 wrong gives 0/5.
        long hadDoneCount = total - wrongCount;
        hadDoneCount = hadDoneCount > 0 ? hadDoneCount : 0;
        progressView.setText(hadDoneCount + "/" + total);
        nameView.setText(data.practiceName);


        // All done with at least one card shows icon_has_playing, partly done shows
        // icon_notplayup, none done shows icon_notplay. With total 0 the icon is set to
        // icon_notplay.
        if(hadDoneCount == total && total != 0){

            statusIcon.setImageResource(R.drawable.icon_has_playing);

        }else if(hadDoneCount != total && hadDoneCount != 0){

            statusIcon.setImageResource(R.drawable.icon_notplayup);

        }else{

            statusIcon.setImageResource(R.drawable.icon_notplay);
        }

        // position flags: 1 first, 2 last, 4 in between
        if(((data.positionFlag) & 1) != 0){
            statusUpView.setVisibility(View.INVISIBLE);
            statusDownView.setVisibility(View.VISIBLE);
        }

        if(((data.positionFlag) & 2) != 0){
            statusUpView.setVisibility(View.VISIBLE);
            statusDownView.setVisibility(View.INVISIBLE);
        }

        // Bit 4 is checked after bits 1 and 2, so when it is combined with either one, both
        // connectors end up visible. For example, flag 5 first hides the up view and then shows
        // both.
        if(((data.positionFlag) & 4) != 0){
            statusUpView.setVisibility(View.VISIBLE);
            statusDownView.setVisibility(View.VISIBLE);
        }

        // Checked last, so flag 3 (both the first and the last bit) ends with both connectors
        // hidden, overriding the earlier checks.
        if(((data.positionFlag) & 2) != 0
                && ((data.positionFlag) & 1) != 0){
            statusUpView.setVisibility(View.INVISIBLE);
            statusDownView.setVisibility(View.INVISIBLE);
        }

    }

}
