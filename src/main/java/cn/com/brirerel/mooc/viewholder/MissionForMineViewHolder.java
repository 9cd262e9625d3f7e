/*
 * Fills a row of the user's own missions (DataModel type 254) from a MissionForMineBean: a status
 * icon, a mission-kind icon, the name, the availability date range and a remaining-days count. The
 * constructor caches the five views. bind derives its text only from the bean and the current
 * clock.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.mission.MissionForMineBean;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.openlibrary.text.SpannableBuilder;

public class MissionForMineViewHolder extends ClickableViewHolder {

    @Override
    public void bind(DataModel model, int position) {
        if (model.type != 254) {
            return;
        }
        // The cast throws ClassCastException if a type-254 model carries any other object.
        final MissionForMineBean data = (MissionForMineBean) model.object;

// "type" : 0 暂存  1 进行中
        if (data.type == 1) {
            progressIcon.setImageResource(R.drawable.icon_mission_progress);
        } else if (data.type == 0) {
            progressIcon.setImageResource(R.drawable.icon_temp_storage);
        }
        // The status icon is drawn 10% larger than its layout size, whichever status was set.
        progressIcon.setScaleX(1.1f);
        progressIcon.setScaleY(1.1f);

        if (data != null && !TextUtils.isEmpty(data.name)) {
            this.nameView.setText(data.name);
        } else {
            this.nameView.setText("");
        }
        // studyPlanType 0, 1 and 2 select the course, exam and broadcast icons; any other value
        // leaves the icon as it was.
        if (data.studyPlanType == 0) {
            typeIcon.setImageResource(R.drawable.icon_mission_course);
        } else if (data.studyPlanType == 1) {
            typeIcon.setImageResource(R.drawable.icon_mission_exam);
        } else if (data.studyPlanType == 2) {
            typeIcon.setImageResource(R.drawable.icon_mission_broadcast);
        }


        // availableBegain and availableEnd are millisecond timestamps held as strings. Any parse
        // or format failure leaves the date text empty.
        SpannableStringBuilder ssb_date = new SpannableStringBuilder("{s}--{e}");
        try {
            long astart = Long.parseLong(data.availableBegain);
            long aend = Long.parseLong(data.availableEnd);
            CharSequence charSequence = SpannableBuilder.from(ssb_date)
                    .put("s", TimeUtils.formatDateSlash(astart))
                    .put("e", TimeUtils.formatDateSlash(aend))
                    .build();
            dateView.setText(charSequence);
        } catch (Exception e) {
            e.printStackTrace();
            dateView.setText("");
        }
        SpannableStringBuilder ssb_day = new SpannableStringBuilder("剩余：{day}天");
        // Both bounds default to the current time, so if availableEnd fails to parse the count
        // below comes out as 0.
        long fromTime = 0;
        fromTime = System.currentTimeMillis();
        long toTime = 0;
        toTime = System.currentTimeMillis();
        long now = System.currentTimeMillis();
        try {
            // One day (86,400,000 ms, which fits in int arithmetic) is added to the end stamp
            // before measuring.
            toTime = Long.parseLong(data.availableEnd) + 24 * 3600 * 1000;
            fromTime = Long.parseLong(data.availableBegain);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        long time = Math.abs(toTime - now);
        double seconds = Math.ceil(time / 1000);
        double minutes = Math.ceil(time / 60 / 1000f);
        double hours = Math.ceil(time / 60 / 60 / 1000f);
        // Math.abs above measures the distance on either side of now. The long divisions by 24, 60
        // and 60 truncate before the float division by 1000, and ceil then rounds up: 90,000,000
        // ms gives 1,041, then 1.041, shown as 2 days.
        double days = Math.ceil(time / 24 / 60 / 60 / 1000f);
        int iday = (int) days;

        // The whole-day count fills the {day} placeholder of the remaining-days template.
        CharSequence csday = SpannableBuilder.from(ssb_day)
                .put("day", iday)
                .build();
        validView.setText(csday);
    }

    RecyclerView.Adapter adapter;
    private ImageView typeIcon, progressIcon;
    private TextView nameView;
    private TextView dateView;
    private TextView validView;
    private Context context;

    public MissionForMineViewHolder(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener itemClickListener, boolean isLoginUser) {
        super(itemView, itemClickListener);
        this.adapter = adapter;
        this.context = context;
        itemView.setOnClickListener(this);
        this.typeIcon = itemView.findViewById(R.id.tv_mission_type);
        this.progressIcon = itemView.findViewById(R.id.iv_mission_progress);
        this.nameView = itemView.findViewById(R.id.tv_mission_name);
        this.dateView = itemView.findViewById(R.id.tv_mission_datetime);
        this.validView = itemView.findViewById(R.id.tv_mission_validtime);
    }
}
