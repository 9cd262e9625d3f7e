/*
 * Holds the fixed row of five shortcut buttons; bind does nothing because the row carries no
 * per-item data. The constructor wires one shared QuickEnterClickListener to all five layouts, and
 * its onClick switches on the view id to build an Intent for the target screen. Two targets set a
 * static currentItem on their activity class before the Intent is built. The platform shortcut
 * starts for a result with request code 200, which needs the context to be an HjMainActivity.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.exam_update.HjExamActivity;
import cn.com.brirerel.mooc.main.ChooseCourseActivity;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.practice.PracticeMoreActivity;
import cn.com.brirerel.mooc.study2.StudyActivity;
import cn.com.brirerel.mooc.studyplan.StudyPlanListActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

public class QuickEnterHolder extends ClickableViewHolder {
    private Context context;

    HjMainActivity mainActivity;

    private LinearLayout planLayout;
    private LinearLayout courseLayout;
    private LinearLayout examLayout;
    private LinearLayout practiceLayout;
    private LinearLayout platformLayout;

    /**
     * One instance serves all five layouts; the id of the tapped view selects the action.
     */
    private QuickEnterClickListener clickListener;

    public QuickEnterHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);

        mainActivity = (HjMainActivity)this.context;
        // Created before context is assigned. This works because the listener reads the holder's
        // context field only when a click happens.
        clickListener = new QuickEnterClickListener();

        this.context = context;
        itemView.setOnClickListener(this);

        planLayout = (LinearLayout) itemView.findViewById(R.id.ll_quick_enter_plan);
        courseLayout = (LinearLayout) itemView.findViewById(R.id.ll_quick_enter_course);
        examLayout = (LinearLayout) itemView.findViewById(R.id.ll_quick_enter_exam);
        practiceLayout = (LinearLayout) itemView.findViewById(R.id.ll_quick_enter_practice);
        platformLayout = (LinearLayout) itemView.findViewById(R.id.ll_quick_enter_platform);

        // These child listeners take the taps on the shortcut layouts, so a tap on a shortcut is
        // handled here rather than by the row's own listener.
        planLayout.setOnClickListener(clickListener);
        courseLayout.setOnClickListener(clickListener);
        examLayout.setOnClickListener(clickListener);
        practiceLayout.setOnClickListener(clickListener);
        platformLayout.setOnClickListener(clickListener);

    }

    @Override
    public void bind(DataModel model, int pos) {

    }

    private class QuickEnterClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_quick_enter_plan:
                    Intent studyPlanIntent = StudyPlanListActivity.newInstance(context);
                    // canStartActivity is checked first; when it returns false, a toast with a
                    // string resource is shown instead of starting the screen.
                    if (AppUtils.canStartActivity(context, studyPlanIntent, false)) {
                        AppUtils.startActivity(context, studyPlanIntent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getString(R.string.str_cant_start_activity));
                    }
                    break;
                case R.id.ll_quick_enter_course:
                    // The static currentItem is set before the Intent is built. Because it is
                    // static, the value is shared state that stays set after this call returns.
                    StudyActivity.currentItem = 1;
                    Intent studyIntent = StudyActivity.newInstance(context);
                    // Unlike the plan and platform cases, the course, exam and practice cases
                    // start without a canStartActivity check.
                    AppUtils.startActivity(context, studyIntent);
                    break;
                case R.id.ll_quick_enter_exam:
                    HjExamActivity.currentItem = 1;
                    Intent evaIntent = HjExamActivity.newInstance(context);
                    AppUtils.startActivity(context, evaIntent);

                    break;
                case R.id.ll_quick_enter_practice:
                    Intent intent = PracticeMoreActivity.newInstance(context);
                    AppUtils.startActivity(context, intent);
                    break;
                case R.id.ll_quick_enter_platform:
                    Intent chooseIntent = ChooseCourseActivity.newInstance(context);
                    if (AppUtils.canStartActivity(context, chooseIntent, false)) {
                        ((HjMainActivity) context).startActivityForResult(chooseIntent, 200);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getString(R.string.str_cant_start_activity));
                    }

                    break;
            }
        }
    }

}
