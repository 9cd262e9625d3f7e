/*
 * Shows a help type's name in the title view for models of type 240, reading it through
 * HelpTypeBean's getter; other model types leave the title untouched.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.HelpTypeBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 帮助类型条目的ViewHolder
 *
 */
public class HelpTypeViewHolder extends ClickableViewHolder {

    private Context context;
    private TextView titleText; // 标题
    private HelpTypeClickListener typeClickListener = new HelpTypeClickListener();

    /**
     * The title view is looked up once here and reused on each bind.
     */
    public HelpTypeViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);
        titleText = (TextView) v.findViewById(R.id.tv_help_title);
    }

    @Override
    public void bind(DataModel model, int position) {
        switch (model.type) {
            case 240:
                // The object must be a HelpTypeBean; getTypeName is called once for the empty
                // check and again for the text, and an empty or null name keeps the previous
                // title.
                HelpTypeBean htb = (HelpTypeBean) model.object;
                if (!TextUtils.isEmpty(htb.getTypeName())) titleText.setText(htb.getTypeName());
                break;
            default:
                break;
        }
    }

    private class HelpTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }
    }
}
