/*
 * Binds one extra shortcut tile for a DataModel of type 24 from a CategoryBean: its name and its
 * picture. Each falls back to a string resource or a drawable when the bean is null or the field
 * is empty. The picture is loaded through ImageLoaderProvider into a CircleImageView.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CategoryBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class QuickEnterExtraHolder extends ClickableViewHolder {
    private Context context;

    private RelativeLayout extraLayout;
    private CircleImageView extraImage;
    private TextView extraText;

    HjMainActivity mainActivity;

    public QuickEnterExtraHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        mainActivity = (HjMainActivity)this.context;
        this.context = context;
        itemView.setOnClickListener(this);

        extraLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_quick_enter_extra);
        extraImage = (CircleImageView) itemView.findViewById(R.id.iv_item_quick_enter_extra);
        extraText = (TextView) itemView.findViewById(R.id.tv_item_quick_enter_extra);

    }

    @Override
    public void bind(DataModel model, int pos) {

        if (model.type != 24) {
            return;
        }

        CategoryBean data = (CategoryBean) model.object;

        // Name and picture fall back independently, so a bean with a name but no picture shows its
        // own name beside the default drawable.
        if (data != null && !TextUtils.isEmpty(data.name)) {
            extraText.setText(data.name);
        }else {
            // The fallback label is read from resources through the context that the constructor
            // stored.
            extraText.setText(context.getResources().getString(R.string.str_more));
        }

        if (data != null && !TextUtils.isEmpty(data.picture)) {
            ImageLoaderProvider.getLoader().display(context, extraImage, data.picture);
        }else {
            ImageLoaderProvider.getLoader().displayResource(extraImage, R.drawable.home_tool_more);
        }

    }

}
