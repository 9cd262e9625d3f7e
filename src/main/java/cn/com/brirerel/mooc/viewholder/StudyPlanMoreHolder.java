/*
 * Shows a "more" entry below the study plans, visible only when the DataModel of type 13 carries a
 * plan count of at least 4. Tapping the entry opens StudyPlanListActivity when
 * AppUtils.canStartActivity allows it, and shows a toast otherwise.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.studyplan.StudyPlanListActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

public class StudyPlanMoreHolder extends ClickableViewHolder {
    private Context context;
    private RelativeLayout moreLayout;
    private StudyPlanMoreClickListener moreClickListener = new StudyPlanMoreClickListener();

    public StudyPlanMoreHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);

        moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_study_plan_more);
    }

    @Override
    public void bind(DataModel model, int pos) {

        // Set on every bind before the type check; repeated calls reattach the same listener
        // instance.
        moreLayout.setOnClickListener(moreClickListener);

        if(model.type != 13){
            return;
        }

        // A null count hides the entry. Counts below 4 also hide it and 4 or more show it: 3 gives
        // GONE and 4 gives VISIBLE.
        if(model.object == null){
            moreLayout.setVisibility(View.GONE);
        }else{
            // Unboxing cast: object must be an Integer, or ClassCastException is thrown.
            int planCount = (int) model.object;
            if(planCount < 4){
                moreLayout.setVisibility(View.GONE);
            }else{
                moreLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private class StudyPlanMoreClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.rl_study_plan_more:

                    Intent studyPlanIntent = StudyPlanListActivity.newInstance(context);
                    if (AppUtils.canStartActivity(context, studyPlanIntent, false)) {
                        AppUtils.startActivity(context, studyPlanIntent);
                    } else {
                        // The toast uses the application context, while the message string is read
                        // through the holder's context.
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getString(R.string.str_cant_start_activity));
                    }

                    break;
            }
        }
    }

}
