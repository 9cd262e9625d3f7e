/*
 * Shows a CourseTypeBean from a DataModel as a tag row with its name and a selected or unselected
 * icon; row taps go to the item listener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.course_recording.CourseTypeBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class TagViewHolder extends ClickableViewHolder {
    private final TextView titleView;

    private Context context;

    private final ImageView selectView;

    public TagViewHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);

        titleView = (TextView) itemView.findViewById(R.id.tv_tag_name);
        selectView = (ImageView) itemView.findViewById(R.id.iv_select);
    }

    @Override
    public void bind(DataModel model, int position) {

        // Only type code 303 is bound, and its object must be a CourseTypeBean.
        if (model.type != 303) {
            return;
        }

        CourseTypeBean typeBean = (CourseTypeBean) model.object;
        // An empty name sets no title, but the icon is set in both branches, so a recycled row
        // never keeps a stale selection mark.
        if (!TextUtils.isEmpty(typeBean.getName())) {
            titleView.setText(typeBean.getName());
        }
        if (typeBean.selected) {
            selectView.setImageResource(R.drawable.icon_cache_chouce);
        } else {
            selectView.setImageResource(R.drawable.icon_cache_uncheck);
        }
    }
}
