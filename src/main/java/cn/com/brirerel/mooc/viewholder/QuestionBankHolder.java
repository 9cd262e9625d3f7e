/*
 * Shows a question-bank entry of type 180 as a type icon and a rich-text title taken from a
 * ChoiceQuestion. The leading character of the type string picks one of three icons. The first
 * line of the question text is rendered as HTML, with images loaded into the title view through
 * HtmlImageGetter.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.exam.model.ChoiceQuestion;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.view.HtmlImageGetter;

public class QuestionBankHolder extends ClickableViewHolder {
    private ClickListener clickListener = new ClickListener();
    private Context context;

    private ImageView typeIcon;
    private TextView titleText;

    public QuestionBankHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);

        typeIcon = (ImageView) itemView.findViewById(R.id.iv_qustionback_header);
        titleText = (TextView) itemView.findViewById(R.id.tv_questionbank_title);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        int dataType = dataModel.type;

        // Other codes return early. For 180 the object must be a ChoiceQuestion.
        if(dataType != 180){
            return;
        }

        ChoiceQuestion cq = (ChoiceQuestion)dataModel.object;
        // getType() must not return null, because trim is called on it directly. The same holds
        // for getQuestion() before split.
        String type = cq.getType().trim();
        String content = cq.getQuestion();

        if(!TextUtils.isEmpty(type)){
            // Only the first character decides: "1" gives the single-choice icon, "2" the
            // multiple-choice icon and "3" the true/false icon. Any other or empty type leaves the
            // icon as it was.
            if(type.startsWith("1")){
                typeIcon.setImageResource(R.drawable.questionbank_single_choice);
            }else if(type.startsWith("2")){
                typeIcon.setImageResource(R.drawable.questionbank_multiple_choice);
            }else if(type.startsWith("3")){
                typeIcon.setImageResource(R.drawable.questionbank_trueorfalse);
            }
        }

        // split never returns null and always yields at least one element, so the else branch runs
        // only when the first line is empty. For example, "\n<p>x</p>" or "" renders the whole
        // content instead.
        String[] contents = content.split("\n");
        if(contents != null && contents.length > 0 &&!TextUtils.isEmpty(contents[0])){
            // A null tag handler means no custom tag handling. Each string that is rendered is
            // also written to the log.
            titleText.setText(Html.fromHtml(contents[0], new HtmlImageGetter(titleText, context), null));
            Logger.logError("devlog", "题库富文本 contents[0] = " + contents[0]);
        }else{
            titleText.setText(Html.fromHtml(content, new HtmlImageGetter(titleText, context), null));
            Logger.logError("devlog", "题库富文本 content = " + content);
        }
    }

    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                default:
                    break;
            }
        }
    }
}
