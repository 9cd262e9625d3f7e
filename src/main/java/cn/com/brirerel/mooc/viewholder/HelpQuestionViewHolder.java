/*
 * Shows a help question and its plain-text answer for models of type 243; no context is kept
 * because nothing here needs one.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.HelpBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 帮助问答条目的ViewHolder
 *
 */
public class HelpQuestionViewHolder extends ClickableViewHolder {

    private TextView questionText; // 问题
    private TextView answerText; // 答案

    public HelpQuestionViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        v.setOnClickListener(this);
        questionText = (TextView) v.findViewById(R.id.tv_question);
        answerText = (TextView) v.findViewById(R.id.tv_answer);
    }

    @Override
    public void bind(DataModel data, int position) {
        // Any other type skips binding entirely.
        switch (data.type) {
            case 243:
                // The object must be a HelpBean; question and answer are set independently, so an
                // empty answer keeps what the reused view showed before while the question still
                // updates.
                HelpBean hb = (HelpBean) data.object;
                if (!TextUtils.isEmpty(hb.question)) questionText.setText(hb.question);
                if (!TextUtils.isEmpty(hb.answer)) answerText.setText(hb.answer);
                break;
            default:
                break;
        }
    }
}
