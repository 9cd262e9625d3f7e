/*
 * Shows a category section header with a name label and a "more" area. Tapping "more" opens the
 * course list for the category's tag. Only models of type 22 are bound, and the category's id is
 * resolved to a stored tag at tap time, not at bind time.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CategoryBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.CourseMoreActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import cn.com.brirerel.mooc.tag.TagDao;
import cn.com.brirerel.mooc.util.AppUtils;

public class CategoryHolder extends ClickableViewHolder {
    private TextView nameText;
    private RelativeLayout moreLayout;
    private Context context;

    public CategoryHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        this.context = context;
        // Taps on the rest of the row go to the holder itself, apart from the "more" area's own
        // listener.
        itemView.setOnClickListener(this);
        nameText = (TextView) itemView.findViewById(R.id.tv_category);
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_category_more);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // Any other model type returns early and leaves the row showing whatever it held before.
        if (dataModel.type != 22) return;
        final CategoryBean category = (CategoryBean) dataModel.object;
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == null) return;
                // The tag is looked up by the category id when tapped. If no stored tag exists, or
                // its tag_id is empty, the tap does nothing.
                TagBean tagBean = TagDao.loadTag(HJApplication.getAppContext(), category.id);
                if (tagBean == null) return;
                if (!TextUtils.isEmpty(tagBean.tag_id)) {
                    Intent intent = CourseMoreActivity.newInstance(context, "CATAGORY_TAGID", "SORT_DEFAULT", tagBean, tagBean.tag_name);
                    // When no activity can take the intent, the tap is silently ignored and no
                    // toast is shown.
                    if (AppUtils.isIntentAvailable(context, intent, false)) {
                        AppUtils.startActivity(context, intent);
                    }
                }
            }
        });

        // A null category or an empty name falls back to the fixed "分类" label.
        if (category != null && !TextUtils.isEmpty(category.name)) {
            nameText.setText(category.name);
        } else {
            nameText.setText("分类");
        }
    }
}
