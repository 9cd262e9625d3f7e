/*
 * Shows a title row with the name of the platform stored in the app cache under the key
 * "Course_Choose". The row's model is ignored, and the row itself is clickable through the holder.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.openlibrary.cache.CacheManager;

public class TitleHolder extends ClickableViewHolder {
    private TitleClickListener clickListener = new TitleClickListener();
    private TextView titleText;
    private Context context;

    public TitleHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        this.context = context;
        itemView.setOnClickListener(this);
        titleText = (TextView) itemView.findViewById(R.id.tv_main_title);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // The cache is read again on every bind, so a newly stored choice appears the next time
        // the row is bound.
        CloudPlatformBean cloudPlatformBean = (CloudPlatformBean) CacheManager.get(HJApplication.getAppContext()).getAsObject("Course_Choose");
        // A missing entry or an empty name leaves the text unchanged, either as the layout default
        // or as the previous value on a recycled row.
        if (cloudPlatformBean != null && !TextUtils.isEmpty(cloudPlatformBean.cloudPlatformName)) {
            titleText.setText(cloudPlatformBean.cloudPlatformName);
        }
    }

    private class TitleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int i = v.getId();

        }
    }
}
