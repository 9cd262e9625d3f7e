/*
 * Shows one help entry as a question and an HTML-rendered answer, for models of type 241 carrying
 * a HelpDetailBean. The views are found once in the constructor; bind fills them, and any other
 * model type leaves them unchanged.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.HelpDetailBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.view.HtmlImageGetter2;

/**
 * 帮助详情条目的ViewHolder，答案以富文本显示
 *
 */
public class HelpDetailViewHolder extends ClickableViewHolder {

    private Context context;
    private TextView questionText; // 问题
    private TextView answerText; // 答案
    private HelpDetailClickListener detailClickListener = new HelpDetailClickListener();

    public HelpDetailViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);
        questionText = (TextView) v.findViewById(R.id.tv_question);
        answerText = (TextView) v.findViewById(R.id.tv_answer);
    }

    @Override
    public void bind(DataModel model, int position) {
        switch (model.type) {
            case 241:
                HelpDetailBean hb = (HelpDetailBean) model.object;
                // Each getter is called again for setText; an empty value leaves the previous text
                // in place.
                if (!TextUtils.isEmpty(hb.getProblem())) questionText.setText(hb.getProblem());
                if (!TextUtils.isEmpty(hb.getAnswer())) {
                    Logger.logError("dev007", "用户说明详情 答案的富文本 - hb.getAnswer() = " + hb.getAnswer());
                    // Html.fromHtml turns the answer markup into styled text; image tags are
                    // resolved through HtmlImageGetter2, given the answer view and context, and
                    // the null tag handler leaves unknown tags to the default handling.
                    answerText.setText(Html.fromHtml(hb.getAnswer(), new HtmlImageGetter2(answerText, context), null));
                }
                break;
            default:
                break;
        }
    }

    private class HelpDetailClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }
    }

}
