/*
 * Fills one member row of a mission's progress list (DataModel type 255) from a
 * MissionForMineProgressBean. The row shows a coloured badge with the name's abbreviation, the
 * full name, the phone number, a finished or in-progress icon and a studied/total course count.
 * The badge colour is derived from the phone number via AppUtils, and the abbreviation from the
 * name.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.mission.MissionForMineProgressBean;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.NumberUtils;
import cn.com.brirerel.openlibrary.text.SpannableBuilder;

public class MissionProgressViewHolder extends ClickableViewHolder {

    @Override
    public void bind(DataModel model, int position) {
        if (model.type != 255) {
            return;
        }
        final MissionForMineProgressBean data = (MissionForMineProgressBean) model.object;

        // The badge background must be a GradientDrawable or the cast throws. Its fill is replaced
        // with the colour string AppUtils returns for the phone, and Color.parseColor throws
        // IllegalArgumentException if that string is not a colour it understands.
        GradientDrawable gradientDrawable = (GradientDrawable) simpleNameView.getBackground();
        gradientDrawable.setColor(Color.parseColor(AppUtils.getAvatarColor(data.phone)));

        if (data != null && !TextUtils.isEmpty(data.name)) {
            this.nameView.setText(data.name);
            String namesimple = AppUtils.getNameAbbreviation(data.name);
            this.simpleNameView.setText(namesimple);
        } else {
            this.nameView.setText("");
        }

        // The field named dateView shows the phone number, not a date.
        dateView.setText(data.phone);

        // ifFinished equal to 0 selects the finished icon; every other value shows the in-progress
        // icon.
        if (data.ifFinished == 0) {
            progressIcon.setImageResource(R.drawable.icon_mission_finished);
        } else {
            progressIcon.setImageResource(R.drawable.icon_mission_progressing);
        }

        // studyCourse and toalCourse fill the {s}/{e} template, each formatted by
        // NumberUtils.format with 1 as its second argument.
        SpannableStringBuilder ssb_progress = new SpannableStringBuilder("{s}/{e}");
        CharSequence csp = SpannableBuilder.from(ssb_progress)
                .put("s", NumberUtils.format(data.studyCourse,1))
                .put("e", NumberUtils.format(data.toalCourse,1))
                .build();
        progressView.setText(csp);
    }

    RecyclerView.Adapter adapter;
    private TextView nameView;
    private TextView simpleNameView;
    private TextView dateView;
    private ImageView progressIcon;
    private TextView progressView;
    private Context context;

    public MissionProgressViewHolder(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener itemClickListener, boolean isLoginUser) {
        super(itemView, itemClickListener);
        this.adapter = adapter;
        this.context = context;
        itemView.setOnClickListener(this);
        this.nameView = itemView.findViewById(R.id.tv_mission_name);
        this.simpleNameView = itemView.findViewById(R.id.tv_mission_member_name_simple);
        this.dateView = itemView.findViewById(R.id.tv_mission_datetime);
        this.progressIcon = itemView.findViewById(R.id.iv_mission_progress);
        this.progressView = itemView.findViewById(R.id.tv_mission_progress);
    }
}
