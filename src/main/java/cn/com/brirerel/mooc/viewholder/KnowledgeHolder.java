/*
 * Shows one knowledge item as its name plus a round progress bar. Only models of type 311 are
 * bound, and the rate text is turned into an integer progress value.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.knowledge.KnowledgeBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.view.RoundProgressBar;

public class KnowledgeHolder extends ClickableViewHolder {
    private final RoundProgressBar progressBar;
    private final TextView contentText;
    private final Context context;

    public KnowledgeHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        this.context = context;
        itemView.setOnClickListener(this);
        progressBar = (RoundProgressBar) itemView.findViewById(R.id.rpb_knowledge_progress);
        contentText = (TextView) itemView.findViewById(R.id.tv_content);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // Other types, or a null bean on the next line, leave the row unchanged.
        if (dataModel.type != 311) return;
        KnowledgeBean knowledgeBean = (KnowledgeBean) dataModel.object;
        if (knowledgeBean == null) return;
        // An empty name keeps the previous text.
        if (!TextUtils.isEmpty(knowledgeBean.getName())) {
            contentText.setText(knowledgeBean.getName());
        }
        if (!TextUtils.isEmpty(knowledgeBean.getRate())) {
            // The percent sign is removed before parsing, so "75%" and "75" both set the progress
            // to 75.
            int progress = Integer.valueOf(knowledgeBean.getRate().replace("%", ""));
            progressBar.setProgress(progress);
        }
    }
}
