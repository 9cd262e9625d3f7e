/*
 * Shows a fixed row of six entry areas (bbs, course, record, task, device and safe) plus red dots
 * for the task and bbs entries. The constructor finds every view, hides both dots and wires each
 * area to one shared listener, which reports the tap through the PositionClickListener.
 * updateRedPoints sets the dots; bind reads no data, since nothing in the row depends on a
 * DataModel.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 互动入口条目的ViewHolder
 *
 */
public class InteractionViewHolder extends ClickableViewHolder {

    private Context context;
    /**
     * May be null; every forward checks it first, so taps on the areas are then dropped.
     */
    private PositionClickListener interactionListener; // 本条目内部的点击监听

    private RelativeLayout bbsLayout; // 论坛
    private RelativeLayout courseLayout; // 我的课程
    private RelativeLayout recordLayout; // 学习足迹
    private RelativeLayout taskLayout; // 我的任务
    private RelativeLayout deviceLayout; // 我的设备
    private RelativeLayout safeLayout; // 帐号安全



    private ImageView taskRedPoint; // 任务红点的按钮
    private final ImageView bbsRedPoint; // 论坛的红点

    // 各入口布局的点击监听
    private InteractionClickListener clickListener = new InteractionClickListener();


    public InteractionViewHolder(Context context, View v, ItemClickListener listener, PositionClickListener interListener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);

        this.interactionListener = interListener;

        bbsLayout = (RelativeLayout) v.findViewById(R.id.rl_interaction_bbs);
        courseLayout = (RelativeLayout) v.findViewById(R.id.rl_interaction_course);
        recordLayout = (RelativeLayout) v.findViewById(R.id.rl_interaction_record);
        taskLayout = (RelativeLayout) v.findViewById(R.id.rl_interaction_task);
        deviceLayout = (RelativeLayout) v.findViewById(R.id.rl_interaction_device);
        safeLayout = (RelativeLayout) v.findViewById(R.id.rl_interaction_safe);

        taskRedPoint = (ImageView) v.findViewById(R.id.iv_interaction_task_redpoint);
        // INVISIBLE rather than GONE keeps the dot's space, so toggling it does not change the
        // row's layout.
        taskRedPoint.setVisibility(View.INVISIBLE);
        bbsRedPoint = (ImageView) v.findViewById(R.id.iv_interaction_bbs_redpoint);
        bbsRedPoint.setVisibility(View.INVISIBLE);

        bbsLayout.setOnClickListener(clickListener);
        courseLayout.setOnClickListener(clickListener);
        recordLayout.setOnClickListener(clickListener);
        taskLayout.setOnClickListener(clickListener);
        deviceLayout.setOnClickListener(clickListener);
        safeLayout.setOnClickListener(clickListener);
    }

    /**
     * Shows the task dot for a positive task count and the bbs dot for a positive show value; zero
     * or negative values hide them. For example, taskCount 0 with show 2 hides the task dot and
     * shows the bbs dot.
     */
    public void updateRedPoints(int taskCount/*任务数*/, boolean bbsRedPoint, int show/*论坛红点显示与否*/ ){
        if(taskCount > 0){
            taskRedPoint.setVisibility(View.VISIBLE);
        }else{
            taskRedPoint.setVisibility(View.INVISIBLE);
        }

        if(show > 0){
            // The boolean parameter bbsRedPoint hides the field of the same name, so the ImageView
            // is reached through this.
            this.bbsRedPoint.setVisibility(View.VISIBLE);
        }else{
            this.bbsRedPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bind(DataModel model, int position) {

    }

    /**
     * Maps each area's id to a fixed index (bbs 0, course 1, record 2, task 3, device 4 and safe
     * 5) and passes both the id and the index to the PositionClickListener; any other id is
     * ignored.
     */
    private class InteractionClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.rl_interaction_bbs:
                    if(interactionListener != null){
                        interactionListener.onClick(R.id.rl_interaction_bbs, 0);
                    }
                    break;
                case R.id.rl_interaction_course:
                    if(interactionListener != null){
                        interactionListener.onClick(R.id.rl_interaction_course, 1);
                    }
                    break;
                case R.id.rl_interaction_record:
                    if(interactionListener != null){
                        interactionListener.onClick(R.id.rl_interaction_record, 2);
                    }
                    break;
                case R.id.rl_interaction_task:
                    if(interactionListener != null){
                        interactionListener.onClick(R.id.rl_interaction_task, 3);
                    }
                    break;
                case R.id.rl_interaction_device:
                    if(interactionListener != null){
                        interactionListener.onClick(R.id.rl_interaction_device, 4);
                    }
                    break;
                case R.id.rl_interaction_safe:
                    if(interactionListener != null){
                        interactionListener.onClick(R.id.rl_interaction_safe, 5);
                    }
                    break;
            }
        }
    }


}
