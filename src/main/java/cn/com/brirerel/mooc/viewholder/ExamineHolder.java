/*
 * Binds an examination record from a DataModel of type 81: its name, a colored start-to-end time
 * range, and either the score or the remaining attempt count, depending on examineStatus.
 * formatTimeRange builds a short HTML string with font tags and turns it into a Spanned through
 * Html.fromHtml. The TextView therefore shows both dates in one color and the separator in
 * another.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;

public class ExamineHolder extends ClickableViewHolder {
    private Context context;
    private ItemClickListener listener;
    private View itemView;


    private TextView progressView;
    private TextView nameView;
    private TextView timeView;
    private TextView retryView;

    public ExamineHolder(Context context, View itemView,ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        this.context = context;
        this.listener = itemClickListener;
        this.itemView = itemView;
        itemView.setOnClickListener(this);

        progressView = (TextView) itemView.findViewById(R.id.tv_practice_examine_progress);
        nameView = (TextView) itemView.findViewById(R.id.tv_practice_examine_name);
        retryView = (TextView) itemView.findViewById(R.id.tv_practice_examine_retry);
        timeView = (TextView) itemView.findViewById(R.id.tv_practice_examine_time);
    }

    @Override
    public void bind(DataModel model, int pos) {
        if (model.type != 81) {
            return;
        }

        ExamineBean data = (ExamineBean) model.object;

        // An empty name leaves the previous text in place rather than clearing it.
        if (data != null && !TextUtils.isEmpty(data.examineName)) {
            nameView.setText(data.examineName);
        }

        timeView.setText("考试时间：" + formatTimeRange(data.examineStartTime,data.examineEndTime));


        // Status 1 hides the retry label with INVISIBLE, so it keeps its space in the layout; any
        // other status shows the remaining attempt count.
        if(data.examineStatus == 1){
            retryView.setVisibility(View.INVISIBLE);
        }else{
            retryView.setVisibility(View.VISIBLE);
            retryView.setText("剩余考试次数：" + data.examineRemainNum);
        }

        // The score is shown only for status 1. For any other status the progress text is set to
        // an empty string, so a recycled row shows no old score.
        String content = "";
        if(data.examineStatus == 1){
            content += data.examineScore;
        }
        progressView.setText(content);
    }

    /**
     * Both timestamps pass through TimeUtils.formatDateDefault. Html.fromHtml turns the font tags
     * into color spans, so the tags never appear as visible text.
     */
    private static  Spanned formatTimeRange(long start,long end){
        StringBuffer timeFormatedBuffer = new StringBuffer();

        timeFormatedBuffer.append("<font color=#ff7f01>").append(TimeUtils.formatDateDefault(start)).append("</font>");
        timeFormatedBuffer.append("<font color=#00000>").append(" 至 ").append("</font>");
        timeFormatedBuffer.append("<font color=#ff7f01>").append(TimeUtils.formatDateDefault(end)).append("</font>");

        return Html.fromHtml(timeFormatedBuffer.toString());
    }
}
