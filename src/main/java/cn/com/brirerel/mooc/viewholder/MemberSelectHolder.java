/*
 * Fills one selectable row in a list of members grouped by letter: a section letter header, a
 * check mark, a coloured initials badge, the member's name and phone number. Section data comes
 * from the CourseListAdapter, and the selected state comes from the hosting MemberSelectActivity,
 * so the context passed in must be that activity. A tap on the check mark goes to the
 * PositionClickListener with the row's position; a tap on the row goes through the holder's own
 * click handling.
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
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.mission.MemberSelectActivity;
import cn.com.brirerel.mooc.missionutils.MemberModel;
import cn.com.brirerel.mooc.util.AppUtils;

public class MemberSelectHolder extends ClickableViewHolder {

    private Context context;

    private CourseListAdapter adapter;

    private PositionClickListener callback;

    private TextView tagView,simpleNameView,nameView,phoneView;

    private ImageView checkView;

    public MemberSelectHolder(Context context, View itemView, CourseListAdapter adapter, ItemClickListener listener, PositionClickListener inner) {
        super(itemView, listener);
        this.context = context;
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        this.callback = inner;
        tagView = (TextView) itemView.findViewById(R.id.tag);
        checkView = (ImageView) itemView.findViewById(R.id.iv_member_check);
        simpleNameView = (TextView) itemView.findViewById(R.id.tv_mission_member_name_simple);
        nameView = (TextView) itemView.findViewById(R.id.tv_mission_member_name);
        phoneView = (TextView) itemView.findViewById(R.id.tv_mission_member_telphone);
    }

    @Override
    public void bind(DataModel dataModel, final int position) {
        // Only type 125 is bound; any other model leaves the row untouched.
        if (dataModel.type != 125) {
            return;
        }

        // Any failure here, such as a bad cast or a short letters string, is printed. The row's
        // header, texts and check listener are then cleared.
        try {
            MemberModel m = (MemberModel) dataModel.object;

            // The header shows only when this position is the first position of its section. For
            // example, if rows 4, 5 and 6 share a section and getPositionForLetter returns 4, only
            // row 4 shows the tag, and rows 5 and 6 hide it.
            int section = adapter.getSectionLetter(position);
            if (position == adapter.getPositionForLetter(section)) {
                tagView.setVisibility(View.VISIBLE);
                // The letter comes from the adapter's item at this same position: the first
                // character of its getLetters value.
                DataModel currentModel=(DataModel)adapter.getItems().get(position);
                String first=((MemberModel)currentModel.object).getLetters().substring(0, 1);
                tagView.setText(first);
            } else {
                tagView.setVisibility(View.GONE);
            }
            // This cast requires the holder to have been built with a MemberSelectActivity;
            // otherwise the exception is caught below and the row is cleared.
            MemberSelectActivity activity = (MemberSelectActivity) context;

            // The activity decides membership; the holder only swaps between the checked and
            // unchecked images.
            if (activity.ifSelected(m)) {
                checkView.setImageResource(R.drawable.icon_member_chouce); //表示被打钩了
            } else {
                checkView.setImageResource(R.drawable.icon_member_unchouce);
            }

            // A new listener is attached on every bind so that it captures this bind's position
            // rather than the one from an earlier row that used the same holder.
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (callback != null) {
                        callback.onClick(R.id.iv_member_check, position);
                    }
                }
            });
            ((GradientDrawable) simpleNameView.getBackground()).setColor(Color.parseColor(AppUtils.getColorFor(m.telephone)));

            // An empty name clears both the full name and the initials badge, so a reused row does
            // not show the previous member.
            if (!TextUtils.isEmpty(m.name)) {
                nameView.setText(m.name);

                String name = AppUtils.getSimpleName(m.name);
                simpleNameView.setText(name);
            } else {
                nameView.setText("");
                simpleNameView.setText("");
            }
            // An empty phone number is cleared for the same reason.
            if (!TextUtils.isEmpty(m.telephone)) {
                phoneView.setText(m.telephone);
            } else {
                phoneView.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tagView.setVisibility(View.GONE);
            simpleNameView.setText("");
            nameView.setText("");
            phoneView.setText("");
            checkView.setOnClickListener(null);
        }

    }
}
