/*
 * Binds one row of a course list from a DataModel of type 1110 that carries a CourseBean. The row
 * shows a checkbox driven by editmode and selected, the title, a start date, a cover thumbnail and
 * a status badge. The badge combines the approved code with the enabled flag. Only codes 2, 3 and
 * 5, with enabled not equal to "1", show badge text; every other combination hides the badge.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;

/**
 * 课程列表条目
 * 1110
 */
public class CourseHolder extends ClickableViewHolder {
    /**
     * Used for the image loader and for resolving the badge colours.
     */
    private Context context;

    private ImageView chooseImage;
    private TextView titleView;
    private TextView numberView;
    private ImageView coverImage;

    private TextView statusView;

    private ViewClickListener clickListener = new ViewClickListener();

    public CourseHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView, listener);

        this.context = context;

        itemView.setOnClickListener(this);

        chooseImage = (ImageView) itemView.findViewById(R.id.iv_curriculum_chouce);
        titleView = (TextView) itemView.findViewById(R.id.tv_curriculum_title);
        numberView = (TextView) itemView.findViewById(R.id.tv_curriculum_number);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_curriculum_pic);

        statusView = (TextView) itemView.findViewById(R.id.tv_curriculum_status);
    }

    @Override
    public void bind(DataModel dataModel, int position) {


        int type = dataModel.type;
        if (type == 1110) {
            CourseBean courseItemData = (CourseBean) dataModel.object;

            // Only editmode 3 shows the checkbox. Mode 4 and all other values hide it.
            if(courseItemData.editmode==4){
                chooseImage.setVisibility(View.GONE);
            }else{
                if(courseItemData.editmode==3){
                    chooseImage.setVisibility(View.VISIBLE);
                }else{
                    chooseImage.setVisibility(View.GONE);
                }
            }

            // The picture is set even while the box is hidden, so it is correct whenever the box
            // is shown.
            if(courseItemData.selected){
                chooseImage.setImageResource(R.drawable.icon_cache_chouce);
            }else{
                chooseImage.setImageResource(R.drawable.icon_cache_uncheck);
            }

            // An empty name leaves the previous title text in place.
            if (!TextUtils.isEmpty(courseItemData.courseName)) {
                titleView.setText(courseItemData.courseName);
            }

            // The start time string is parsed to a long and then formatted by TimeUtils. How bad
            // input is handled depends on those two helpers.
            long time = TimeUtils.parseDateTime(courseItemData.courseStartTime);
            numberView.setText(TimeUtils.formatDateDefault(time));

            if (!TextUtils.isEmpty(courseItemData.coursePricture)) {
                // The thumbnail address is the picture string with "min" appended, so "abc"
                // becomes "abcmin". When the picture is empty, the image view keeps its previous
                // content.
                ImageLoaderProvider.getLoader().displayThumbnail(context, coverImage, (courseItemData.coursePricture
                        +"min"));
            }

            // Each flag is true for exactly one approved code from "0" to "5", and a null or empty
            // code leaves all of them false. The badge below reads the flags for codes 2, 3 and 5.
            boolean approvedForInject = false;
            if (!TextUtils.isEmpty(courseItemData.approved) && courseItemData.approved.equalsIgnoreCase("0")) {
                approvedForInject = true;
            }
            boolean approvedForOK = false;
            if (!TextUtils.isEmpty(courseItemData.approved) && courseItemData.approved.equalsIgnoreCase("1")) {
                approvedForOK = true;
            }
            boolean approvedForNotDone = false;
            if (!TextUtils.isEmpty(courseItemData.approved) && courseItemData.approved.equalsIgnoreCase("2")) {
                approvedForNotDone = true;
            }
            boolean approvedForNew = false;
            if (!TextUtils.isEmpty(courseItemData.approved) && courseItemData.approved.equalsIgnoreCase("3")) {
                approvedForNew = true;
            }
            boolean approvedForOld = false;
            if (!TextUtils.isEmpty(courseItemData.approved) && courseItemData.approved.equalsIgnoreCase("4")) {
                approvedForOld = true;
            }
            boolean approvedForNewAgain = false;
            if (!TextUtils.isEmpty(courseItemData.approved) && courseItemData.approved.equalsIgnoreCase("5")) {
                approvedForNewAgain = true;
            }

            // enableState is true only for the text "1". Null or empty counts as not enabled.
            boolean enableState = false;
            if (!TextUtils.isEmpty(courseItemData.enabled) && courseItemData.enabled.equalsIgnoreCase("1")) {
                enableState = true;
            }

            // The background is cleared first because only the rejected case sets one. Without
            // this, a reused row would keep inject_shape under another status.
            statusView.setBackground(null);
            // For example, approved "3" with enabled "0" shows 审核中 in orange-yellow, while
            // approved "3" with enabled "1" falls through to the hidden case.
            if(approvedForNotDone && !enableState){
                statusView.setText("待审核");
                statusView.setTextColor(context.getResources().getColor(R.color.colorBlueGreen));
                statusView.setVisibility(View.VISIBLE);
            }else if(approvedForNew && !enableState){
                statusView.setText("审核中");
                statusView.setTextColor(context.getResources().getColor(R.color.colorOrangeYellow));
                statusView.setVisibility(View.VISIBLE);
            }else if(approvedForNewAgain && !enableState){
                statusView.setText("被驳回");
                // White text is drawn on the inject_shape background set on the next line.
                statusView.setTextColor(Color.parseColor("#FFFFFF"));
                statusView.setBackgroundResource(R.drawable.inject_shape);
                statusView.setVisibility(View.VISIBLE);
            }else{
                // The text is cleared as well as hidden. INVISIBLE keeps the badge's layout space.
                statusView.setText("");
                statusView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();

        }
    }
}
