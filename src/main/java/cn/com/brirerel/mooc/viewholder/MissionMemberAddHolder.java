/*
 * Header row for the member section of mission creation, with an add button and a fold/unfold
 * toggle. Both buttons share one UnfoldClickListener, which forwards the tapped view's id, with
 * position 0, to the PositionClickListener; the holder itself keeps no fold state. bind reads
 * bMemberunfold from the hosting MissionCreateActivity to choose the toggle icon, so the context
 * must be that activity. The icon changes only when the row is bound again.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.mission.MissionCreateActivity;

public class MissionMemberAddHolder extends ClickableViewHolder {

    private Context context;

    private UnfoldClickListener clickListener = new UnfoldClickListener();

    private TextView addButton;

    private ImageView unfoldButton;

    private PositionClickListener callback;

    public MissionMemberAddHolder(Context context, View view, ItemClickListener listener, PositionClickListener innerListener) {
        super(view, listener);
        this.context = context;
        view.setOnClickListener(this);
        this.callback = innerListener;
        addButton = (TextView) view.findViewById(R.id.tv_mission_member_add);
        unfoldButton = (ImageView) view.findViewById(R.id.iv_mission_member_unfold);
        addButton.setOnClickListener(clickListener);
        unfoldButton.setOnClickListener(clickListener);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // Only type 122 is bound; any other model leaves the icon as it was.
        if (dataModel.type != 122) {
            return;
        }

        boolean bMemberunfold=((MissionCreateActivity)context).bMemberunfold;

        // Shows the fold icon while the flag is true and the unfold icon otherwise.
        if(bMemberunfold) {
            unfoldButton.setImageResource(R.drawable.icon_mission_course_add_fold);
        }else {
            unfoldButton.setImageResource(R.drawable.icon_mission_course_add_unfold);//未展开
        }
    }

    private class UnfoldClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            int viewId = view.getId();

            switch (viewId) {
                case R.id.tv_mission_member_add: {
                    if (callback != null) {
                        // The position is fixed at 0; only the id tells the callback which button
                        // was pressed.
                        callback.onClick(R.id.tv_mission_member_add, 0);
                    }
                }
                break;
                case R.id.iv_mission_member_unfold: {
                    if (callback != null) {
                        callback.onClick(R.id.iv_mission_member_unfold, 0);
                    }
                }
                break;
            }
        }
    }
}
