/*
 * Shows a help category's name in a single title view for models of type 242; other types leave
 * the title as it was.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.HelpCategoryBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 帮助分类条目的ViewHolder
 *
 */
public class HelpCategoryViewHolder extends ClickableViewHolder {

    private Context context;
    private TextView titleText; // 标题

    public HelpCategoryViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);
        titleText = (TextView) v.findViewById(R.id.tv_help_title);
    }

    @Override
    public void bind(DataModel data, int position) {
        switch (data.type) {
            case 242:
                // The object must be a HelpCategoryBean; an empty or null name keeps the title's
                // previous text, which on a reused holder is the last category shown.
                HelpCategoryBean hcb = (HelpCategoryBean) data.object;
                if (!TextUtils.isEmpty(hcb.name)) titleText.setText(hcb.name);
                break;
            default:
                break;
        }
    }
}
