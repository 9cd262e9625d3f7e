/*
 * Shows the home search bar row. Three of its views open the course list in search mode, and the
 * message icon navigates to a routed page. All four views share one id-switching listener,
 * attached once in the constructor. bind does nothing, because nothing here depends on the model.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.CourseMoreActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

public class SearchBarHolder extends ClickableViewHolder {
    private TextView searchInput;
    private TextView searchHint;
    private ImageView searchIcon;
    private ImageView messageIcon;
    private SearchBarClickListener clickListener = new SearchBarClickListener();
    private Context context;

    public SearchBarHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        this.context = context;
        itemView.setOnClickListener(this);
        searchInput = (TextView) itemView.findViewById(R.id.et_main_search_input);
        searchIcon = (ImageView) itemView.findViewById(R.id.iv_main_search_input);
        searchHint = (TextView) itemView.findViewById(R.id.tv_main_search_input);
        messageIcon = (ImageView) itemView.findViewById(R.id.iv_home_search_message);
        // Listeners are attached here rather than in bind, because they depend only on the views
        // and the stored context.
        searchInput.setOnClickListener(clickListener);
        searchIcon.setOnClickListener(clickListener);
        searchHint.setOnClickListener(clickListener);
        messageIcon.setOnClickListener(clickListener);
    }

    @Override
    public void bind(DataModel dataModel, int position) {

    }

    private class SearchBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The listener tells the shared views apart by their ids.
            switch (v.getId()) {
                case R.id.iv_main_search_input:
                case R.id.tv_main_search_input:
                case R.id.et_main_search_input:
                    // Search mode uses the default sort and passes null for both the tag and the
                    // final argument.
                    Intent intent = CourseMoreActivity.newInstance(context, "CATAGORY_TYPE_SEARCH", "SORT_DEFAULT", null, null);
                    // Launches only when the intent can be resolved. Otherwise it toasts
                    // str_cant_start_activity.
                    if (AppUtils.isIntentAvailable(context, intent, false)) {
                        AppUtils.startActivity(context, intent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getString(R.string.str_cant_start_activity));
                    }
                    break;
                case R.id.iv_home_search_message:
                    // Navigates through ARouter by the path "/ui/bbs_center", not through an
                    // explicit intent.
                    ARouter.getInstance()
                            .build("/ui/bbs_center").navigation();
                    break;
                // Taps from any other view id are ignored.
                default:
                    break;
            }
        }
    }
}
