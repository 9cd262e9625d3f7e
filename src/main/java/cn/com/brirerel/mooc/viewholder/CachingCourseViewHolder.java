/*
 * Binds a type 91 row for a course package that is still downloading. It names the row after the
 * first material and applies the edit-mode selection mark. Unless the cache status is 3, it
 * switches the row to a grey paused look. The title, speed, name and progress views are public, so
 * they can also be written from outside bind.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseDownPackage;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class CachingCourseViewHolder extends ClickableViewHolder  {

    private Context context;
    private ImageView chooseView;
    public TextView titleView;
    public TextView speedView;
    public TextView nameView;
    public ProgressBar progressBar;

    public CachingCourseViewHolder(Context context, View itemView, ItemClickListener listener){


        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);

        titleView = (TextView) itemView.findViewById(R.id.tv_caching_title);
        chooseView = (ImageView) itemView.findViewById(R.id.iv_caching_chouce);
        speedView = (TextView) itemView.findViewById(R.id.tv_caching_speed);
        nameView = (TextView) itemView.findViewById(R.id.tv_caching_name);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_caching_progress);

    }

    @Override
    public void bind(DataModel data, int position) {

        if (data.type != 91) return;

        CourseDownPackage course = (CourseDownPackage) data.object;
        if (course == null){
            return;
        }

        // This reads the first entry of materialBeens, so the package must hold at least one
        // material.
        if (!TextUtils.isEmpty(course.materialBeens.get(0).materialName)){
            nameView.setText(course.materialBeens.get(0).materialName);
        }
        // Mode 3 shows the check mark according to selected, mode 4 hides it, and other modes keep
        // the visibility from an earlier binding.
        if (course.editmode==3){
            chooseView.setVisibility(View.VISIBLE);
            if (course.selected){
                chooseView.setImageResource(R.drawable.icon_cache_chouce);
            }else {
                chooseView.setImageResource(R.drawable.icon_cache_uncheck);
            }

        }else if (course.editmode==4){
            chooseView.setVisibility(View.GONE);
        }

        // Only non-3 statuses are handled here. For status 3, the speed text and progress drawable
        // keep whatever was set before.
        if(course.courseCacheStatus != 3){

            speedView.setText("已暂停");
            speedView.setTextColor(context.getResources().getColor(R.color.colorGrey8));
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal_4dp_grey));

        }
    }
}
