/*
 * Shows a menu row with four entries (practice, wrong questions, study record, collection)
 * together with counts of collected and wrong questions. The constructor finds all views and
 * attaches one shared MenuClickListener to the four entry layouts, while the row itself uses the
 * holder's own click handling. bind copies the two counts from a DataModelErrorCollectBean. It
 * also restyles icons and labels from static drawables and colours held on BaseActivity, which are
 * read again at each bind. When an entry is tapped, MenuClickListener maps the layout's id to an
 * activity intent and starts it with the stored context.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.exam.MyCollectionActivity;
import cn.com.brirerel.mooc.exam.MyErrorActivity;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.DataModelErrorCollectBean;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.practice.PracticeMoreActivity;
import cn.com.brirerel.mooc.study2.StudyRecordActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

public class ErrorCollectHolder extends ClickableViewHolder {

    private Context context;

    private ImageView practiceIcon, errorIcon, studyIcon, collectionIcon;

    /**
     * One instance serves all four layouts; onClick tells them apart only by view id.
     */
    private MenuClickListener clickListener;

    private TextView practiceLabel, errorLabel, studyLabel, collectionLabel,collectionCountView,errorCountView;

    private LinearLayout practiceLayout,errorLayout,studyLayout,collectionLayout;

    HjMainActivity mainActivity=(HjMainActivity)context;

    public ErrorCollectHolder(Context context, View view, ItemClickListener listener) {
        super(view, listener);

        clickListener = new MenuClickListener();
        this.context = context;

        view.setOnClickListener(this);

        practiceIcon = (ImageView) view.findViewById(R.id.iv_error_collect_my_practice);
        errorIcon = (ImageView) view.findViewById(R.id.iv_error_collect_my_error);
        studyIcon = (ImageView) view.findViewById(R.id.iv_error_collect_my_study);
        collectionIcon = (ImageView) view.findViewById(R.id.iv_error_collecct_my_collection);

        practiceLabel = (TextView) view.findViewById(R.id.tv_error_collect_my_practice);
        errorLabel = (TextView) view.findViewById(R.id.tv_error_collect_my_error);
        studyLabel = (TextView) view.findViewById(R.id.tv_error_collect_my_study);
        collectionLabel = (TextView) view.findViewById(R.id.tv_error_collecct_my_collection);

        collectionLayout = (LinearLayout) view.findViewById(R.id.ll_my_collection);
        errorLayout = (LinearLayout) view.findViewById(R.id.ll_my_error);
        practiceLayout = (LinearLayout) view.findViewById(R.id.ll_my_practice);
        studyLayout = (LinearLayout) view.findViewById(R.id.ll_my_study);

        collectionCountView= (TextView) view.findViewById(R.id.tv_main_mycollection);
        errorCountView= (TextView) view.findViewById(R.id.tv_main_myerrorquestion);

        collectionLayout.setOnClickListener(clickListener);
        errorLayout.setOnClickListener(clickListener);
        practiceLayout.setOnClickListener(clickListener);
        studyLayout.setOnClickListener(clickListener);

    }

    @Override
    public void bind(DataModel dataModel, int position) {

        // bind does not check dataModel.type, so the adapter must pass only models whose object is
        // a DataModelErrorCollectBean; anything else throws ClassCastException here.
        DataModelErrorCollectBean countBean=(DataModelErrorCollectBean)dataModel.object;

        // Converting to String matters: TextView.setText(int) would look the number up as a string
        // resource instead of showing it.
        collectionCountView.setText(String.valueOf(countBean.countCollect));
        errorCountView.setText(String.valueOf(countBean.countError));

        // The four icons and the four labels get their backgrounds and text colour from
        // BaseActivity's static fields, so each bind picks up whatever values those fields hold at
        // that moment.
        BaseActivity.setViewBgDrawable(practiceIcon,BaseActivity.icon_practice_drawable);
        BaseActivity.setViewBgDrawable(errorIcon,BaseActivity.icon_error_drawable);
        BaseActivity.setViewBgDrawable(studyIcon,BaseActivity.icon_studyrecord_drawable);
        BaseActivity.setViewBgDrawable(collectionIcon,BaseActivity.icon_collect_drawable);

        BaseActivity.setViewBgDrawable(practiceLabel,BaseActivity.functional_bg);
        BaseActivity.setViewBgDrawable(errorLabel,BaseActivity.functional_bg);
        BaseActivity.setViewBgDrawable(studyLabel,BaseActivity.functional_bg);
        BaseActivity.setViewBgDrawable(collectionLabel,BaseActivity.functional_bg);

        BaseActivity.setViewColor(practiceLabel,BaseActivity.colorFirstPageFour);
        BaseActivity.setViewColor(errorLabel,BaseActivity.colorFirstPageFour);
        BaseActivity.setViewColor(studyLabel,BaseActivity.colorFirstPageFour);
        BaseActivity.setViewColor(collectionLabel,BaseActivity.colorFirstPageFour);

        // Horizontal centring is set again after the restyle, on each bind.
        practiceLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        errorLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        studyLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        collectionLabel.setGravity(Gravity.CENTER_HORIZONTAL);


    }

    private class MenuClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {

            int viewId = view.getId();

            // Each known layout id builds its intent with the target activity's newInstance and
            // starts it through AppUtils; any other id falls to default and does nothing.
            switch (viewId) {
                case R.id.ll_my_practice: {
                    Intent intent=PracticeMoreActivity.newInstance(context);
                    AppUtils.startActivity(context,intent);
                }
                break;
                case R.id.ll_my_error: {
                    Intent intent=MyErrorActivity.newInstance(context);
                    AppUtils.startActivity(context,intent);

                }
                break;
                case R.id.ll_my_study: {
                    Intent intent=StudyRecordActivity.newInstance(context);

                    // Only the study record entry first asks whether the intent can be started; if
                    // it cannot, a toast appears instead of an activity.
                    if(AppUtils.canStartActivity(context,intent,false)){
                         AppUtils.startActivity(context,intent);
                    }else{
                        // The toast is shown on the application context, while its message text is
                        // resolved through the holder's own context.
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),context.getString(R.string.str_cant_start_activity));
                    }

                }
                break;
                case R.id.ll_my_collection: {
                    Intent intent=MyCollectionActivity.newInstance(context);
                    AppUtils.startActivity(context,intent);
                }
                break;
                default:
                    break;
            }
        }
    }
}
