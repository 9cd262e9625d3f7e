/*
 * Binds a course DataModel into a selectable course row. Purchase state and study time are first
 * merged in from the locally stored copy, then title, teacher, learner count, cover, divider and
 * counter are filled. A checked or unchecked icon comes from the hosting CourseSelectActivity. Row
 * taps go to the item listener; check-icon taps go to a separate PositionClickListener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.mission.CourseSelectActivity;

public class CourseSelectViewHolder extends ClickableViewHolder {
    private boolean showDivider = true;

    RecyclerView.Adapter adapter;

    private ImageView headerImage;

    private TextView titleView;

    public TextView teacherView;

    private TextView countView;

    public LinearLayout teacherLayout;

    public View divider;

    private Context context;

    private ImageView checkView;

    /**
     * Receives taps on the check icon only; if it is null, those taps are ignored.
     */
    PositionClickListener checkListener;


    public TextView changedView;

    public CourseSelectViewHolder(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener itemListener, boolean showDivider, PositionClickListener checkListener) {
        super(itemView, itemListener);
        this.adapter = adapter;
        this.checkListener = checkListener;
        this.context = context;
        itemView.setOnClickListener(this);
        this.showDivider = showDivider;

        headerImage = (ImageView) itemView.findViewById(R.id.iv_course_header);
        titleView = (TextView) itemView.findViewById(R.id.tv_course_title);
        teacherView = (TextView) itemView.findViewById(R.id.tv_teather);
        countView = (TextView) itemView.findViewById(R.id.tv_course_number_text);

        teacherLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_location_teacher);

        divider = itemView.findViewById(R.id.item_course_div);
        changedView = (TextView) itemView.findViewById(R.id.tv_changed_notify);

        checkView = (ImageView) itemView.findViewById(R.id.iv_course_check);
    }

    @Override
    public void bind(final DataModel model, final int position) {

        // Only type code 126 is bound, and the object of such a model must be a CourseBean.
        if (model.type != 126) {
            return;
        }
        CourseBean courseBean = (CourseBean) model.object;
        // Non-empty values in the stored copy replace the bean's own, and the bean inside the
        // model is changed in place, so later binds of the same model see the merged values.
        CourseBean exist = LocalDataStore.getCourse(context, courseBean.courseID);
        if (exist != null && !TextUtils.isEmpty(exist.course_ifBuy)) {
            courseBean.course_ifBuy = exist.course_ifBuy;
        }
        if (exist != null && !TextUtils.isEmpty(exist.coursetime)) {
            courseBean.coursetime = exist.coursetime;
        }

        // courseName must be non-null because trim is called on it; a name that is empty after
        // trimming sets no title.
        String name = courseBean.courseName.trim();
        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        }
        // Both branches set visibility because holders are recycled: a row that showed a teacher
        // must be hidden again when it is bound to a course without one, and INVISIBLE keeps the
        // layout's space.
        if (!TextUtils.isEmpty(courseBean.course_teacher)) {
            teacherLayout.setVisibility(View.VISIBLE);
            teacherView.setVisibility(View.VISIBLE);
            teacherView.setText("讲师：" + courseBean.course_teacher);
        } else {
            teacherLayout.setVisibility(View.INVISIBLE);
            teacherView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(courseBean.course_user_num)) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(courseBean.course_user_num + "人次学习");
        } else {
            countView.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(courseBean.coursePricture)) {
            ImageLoaderProvider.getLoader().displayUrl(headerImage, courseBean.coursePricture + "min");

        }
        if (!showDivider) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        changedView.setText(courseBean.counter + "");

        // A new listener is set on every bind and captures this bind's position, so a check tap
        // reports R.id.iv_course_check and the position the row had when it was last bound.
        checkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != checkListener) {
                    checkListener.onClick(R.id.iv_course_check, position);
                }
            }
        });
        // The context must be a CourseSelectActivity, since it is cast to one to ask whether this
        // course is selected.
        if (((CourseSelectActivity) context).ifSelect(courseBean)) {
            checkView.setImageResource(R.drawable.icon_member_chouce);
        } else {
            checkView.setImageResource(R.drawable.icon_member_unchouce);
        }
    }
}
