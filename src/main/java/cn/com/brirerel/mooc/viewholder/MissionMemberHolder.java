/*
 * Fills one row of a mission's member list with a coloured initials badge, the member's name and
 * phone number, and a delete button. Only models of type 123 are bound. Each bind sets a new
 * delete listener that reports the delete id and this row's position to the PositionClickListener,
 * and the caller decides what to do with it.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.missionutils.MemberModel;
import cn.com.brirerel.mooc.util.AppUtils;

public class MissionMemberHolder extends ClickableViewHolder {

    private Context context;

    private TextView simpleNameView, nameView, phoneView;

    private ImageView deleteButton;

    private PositionClickListener callback;

    public MissionMemberHolder(Context context, View view, ItemClickListener listener, PositionClickListener innerListener) {
        super(view, listener);
        this.context = context;
        view.setOnClickListener(this);
        this.callback = innerListener;
        simpleNameView = (TextView) view.findViewById(R.id.tv_mission_member_name_simple);
        deleteButton = (ImageView) view.findViewById(R.id.iv_mission_member_delete);
        nameView = (TextView) view.findViewById(R.id.tv_mission_member_name);
        phoneView = (TextView) view.findViewById(R.id.tv_mission_member_telphone);
    }

    @Override
    public void bind(DataModel dataModel, final int position) {
        if (dataModel.type != 123) {
            return;
        }

        MemberModel model = (MemberModel) dataModel.object;
        // The listener is replaced on each bind so that the captured position belongs to the row
        // now shown, not to an earlier use of this holder.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClick(R.id.iv_mission_member_delete, position);
                }
            }
        });
        ((GradientDrawable) simpleNameView.getBackground()).setColor(Color.parseColor(AppUtils.getColorFor(model.telephone)));

        // A missing or empty name clears both the full name and the badge; without this, a reused
        // row would keep the previous member's text.
        if (model != null && !TextUtils.isEmpty(model.name)) {
            nameView.setText(model.name);
            // The badge text is derived from the full name by AppUtils.getSimpleName.
            String name = AppUtils.getSimpleName(model.name);
            simpleNameView.setText(name);
        } else {
            nameView.setText("");
            simpleNameView.setText("");
        }

        // The phone number is cleared in the same way when empty.
        if (model != null && !TextUtils.isEmpty(model.telephone)) {
            phoneView.setText(model.telephone);
        } else {
            phoneView.setText("");
        }
    }
}
