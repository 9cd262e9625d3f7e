/*
 * Binds one study plan from a DataModel of type 14 into a tile with a picture and a name. It then
 * resizes the picture to a 16:9 shape based on the picture's own measured width. The resize runs
 * through picView.post, so it runs after the view has been laid out.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.StudyPlan;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class StudyPlanHolder extends ClickableViewHolder {
    RecyclerView.Adapter adapter;
    private boolean compact = true;
    private Context context;
    private RelativeLayout picLayout;
    private ImageView picView;
    private TextView nameView;

    public StudyPlanHolder(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener itemListener, boolean compact) {
        super(itemView, itemListener);
        this.adapter = adapter;
        this.context = context;
        itemView.setOnClickListener(this);
        this.compact = compact;

        picLayout = (RelativeLayout) itemView.findViewById(R.id.rl_studyplan_simple_pic);
        picView = (ImageView) itemView.findViewById(R.id.iv_studyplan_simple_pic);
        nameView = (TextView) itemView.findViewById(R.id.tv_studyplan_simple_name);
    }

    @Override
    public void bind(DataModel model, int pos) {

        if(model.type != 14){
            return;
        }

        StudyPlan data = (StudyPlan) model.object;

        // An empty picture or name clears the previous content.
        if (!TextUtils.isEmpty(data.picture)) {
            ImageLoaderProvider.getLoader().display(context, picView, data.picture);
        } else {
            picView.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(data.name)) {
            nameView.setText(data.name);
        } else {
            nameView.setText("");
        }

        // Posted so that getMeasuredWidth reads a laid-out width; called directly during bind, the
        // width could still be 0.
        picView.post(new Runnable() {
            @Override
            public void run() {
                int measuredWidth = picView.getMeasuredWidth();
                // Integer arithmetic multiplies first and truncates once when dividing. A width of
                // 320 gives 180, and a width of 333 gives 2997 / 16 = 187.
                int height = measuredWidth * 9/16;

                ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
                layoutParams.height = height;
                picView.setLayoutParams(layoutParams);
            }
        });

    }

}
