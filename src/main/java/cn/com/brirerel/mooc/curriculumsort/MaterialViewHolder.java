/*
 * Holds the label, time text and row layout, each looked up once from an inflated curri_sort_item
 * view, so MaterialSortAdapter can bind rows without repeating findViewById.
 */
package cn.com.brirerel.mooc.curriculumsort;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;

/**
 * 课程资料排序的 ViewHolder
 */

public class MaterialViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;
    public final TextView timeView;
    public final RelativeLayout itemLayout;

    public MaterialViewHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.tv_label);
        timeView = (TextView) itemView.findViewById(R.id.tv_curriculum_material_time);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_curriculum_material);
    }
}
