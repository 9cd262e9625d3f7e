/*
 * Binds a course DataModel into a study-course row and switches the row between two footers. The
 * bean is first merged with the locally stored course, so a purchase flag or study time saved on
 * the device takes effect. A bought course then shows its study time, and any other course shows
 * its score or a free label, with matching charge icons. Title, required badge, teacher, learner
 * count, cover and divider are filled as in the other course rows.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;

public class StudyCourseViewHolder extends ClickableViewHolder {

	private boolean showDivider = true;

	RecyclerView.Adapter adapter;

	private ImageView headerImage, studyAttrView;

	private TextView titleView;

	public TextView teacherView;

	private TextView countView;

	private LinearLayout teacherLayout, numberLayout;

	private Context context;

	public View divider;

	public RelativeLayout studyTimeLayout;

	public TextView studyTimeView;

	private RelativeLayout scoreLayout;

	private TextView scoreView;

	public TextView changedView;

	/**
	 * Every setImageResource call in bind gives these two the same drawable.
	 */
	private ImageView chargeIcon, chargeIcon2;

	public StudyCourseViewHolder(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener itemListener, boolean showDivider) {
		super(itemView, itemListener);
		this.adapter = adapter;
		this.context = context;
		itemView.setOnClickListener(this);
		this.showDivider = showDivider;

		studyAttrView = (ImageView) itemView.findViewById(R.id.iv_study_attr);
		headerImage = (ImageView) itemView.findViewById(R.id.iv_course_header);
		titleView = (TextView) itemView.findViewById(R.id.tv_course_title);
		teacherView = (TextView) itemView.findViewById(R.id.tv_teather);
		countView = (TextView) itemView.findViewById(R.id.tv_course_number_text);

		numberLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_location_number);
		teacherLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_location_teacher);

		divider = itemView.findViewById(R.id.item_course_div);

		studyTimeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course_detail_studytime);
		studyTimeView = (TextView) itemView.findViewById(R.id.tv_course_detail_studytime);

		scoreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course_detail_score);
		scoreView = (TextView) itemView.findViewById(R.id.tv_course_detail_score);

		changedView = (TextView) itemView.findViewById(R.id.tv_changed_notify);

		chargeIcon = (ImageView) itemView.findViewById(R.id.iv_course_detial_charge);

		chargeIcon2 = (ImageView) itemView.findViewById(R.id.iv_course_detial_charge2);
	}

	@Override
	public void bind(DataModel model, int position) {

		// Type codes 6, 12, 16, 26 and 209 are bound, and the object must then be a CourseBean.
		if (model.type != 6 && model.type != 12 && model.type != 16 && model.type != 26 && model.type != 209) {
			return;
		}
		CourseBean courseBean = (CourseBean) model.object;
		// This merge must run before the course_ifBuy test below, because a purchase recorded only
		// in the stored copy moves the row from the score footer to the study-time footer.
		CourseBean exist = LocalDataStore.getCourse(context, courseBean.courseID);
		if (exist != null && !TextUtils.isEmpty(exist.course_ifBuy)) {
			courseBean.course_ifBuy = exist.course_ifBuy;
		}
		if (exist != null && !TextUtils.isEmpty(exist.coursetime)) {
			courseBean.coursetime = exist.coursetime;
		}

		String name = courseBean.courseName.trim();
		if (!TextUtils.isEmpty(name)) {
			titleView.setText(name);
		}

		// The required badge needs courseRequired to be set and ifRequired to equal "1", ignoring
		// case; courseRequired true with ifRequired "0" or empty still hides it.
		if (!courseBean.courseRequired) {
			studyAttrView.setVisibility(View.INVISIBLE);
		} else {
			if (null != courseBean && !TextUtils.isEmpty(courseBean.ifRequired)) {
				if (courseBean.ifRequired.equalsIgnoreCase("1")) {
					studyAttrView.setVisibility(View.VISIBLE);
				} else {
					studyAttrView.setVisibility(View.INVISIBLE);
				}
			} else {
				studyAttrView.setVisibility(View.INVISIBLE);
			}
		}

		if (!TextUtils.isEmpty(courseBean.course_teacher)) {
			teacherView.setVisibility(View.VISIBLE);
			teacherLayout.setVisibility(View.VISIBLE);
			teacherView.setText("讲师：" + courseBean.course_teacher);
		} else {
			teacherView.setVisibility(View.INVISIBLE);
			teacherLayout.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(courseBean.course_user_num)) {
			numberLayout.setVisibility(View.VISIBLE);
			countView.setVisibility(View.VISIBLE);
			countView.setText(courseBean.course_user_num + "人次学习");
		} else {
			numberLayout.setVisibility(View.INVISIBLE);
			countView.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(courseBean.coursePricture)) {
			ImageLoaderProvider.getLoader().displayUrl(headerImage, courseBean.coursePricture + "min");
		} else {
			// Clearing the cover stops a recycled row from showing the previous course's picture
			// when this course has none.
			headerImage.setImageDrawable(null);
		}
		if (!showDivider) {
			divider.setVisibility(View.INVISIBLE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		// A course_ifBuy of "1" counts as bought; null, empty or any other value takes the score
		// branch.
		if (!TextUtils.isEmpty(courseBean.course_ifBuy) && courseBean.course_ifBuy.equalsIgnoreCase("1")) {
			//学习时长
			studyTimeLayout.setVisibility(View.VISIBLE);

			scoreLayout.setVisibility(View.INVISIBLE);

			String totalClass = courseBean.course_totalClassNum;
			// Study time shows only when course_totalClassNum is non-empty and not "0"; a time
			// stored on the bean, possibly taken from the local copy, wins over one computed by
			// AppUtils.getCourseDuration.
			if (!TextUtils.isEmpty(totalClass) && !totalClass.equalsIgnoreCase("0")) {
				studyTimeView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(courseBean.coursetime)) {
					studyTimeView.setText(courseBean.coursetime);
				} else {
					String time = AppUtils.getCourseDuration(context, courseBean);
					studyTimeView.setText(time);
				}
				chargeIcon.setImageResource(R.drawable.rectangle_black);
				chargeIcon2.setImageResource(R.drawable.rectangle_black);
			} else {
				studyTimeView.setVisibility(View.INVISIBLE);
			}
		} else {
			studyTimeLayout.setVisibility(View.INVISIBLE);
			scoreLayout.setVisibility(View.VISIBLE);
			if (null != courseBean && !TextUtils.isEmpty(courseBean.course_score)) {
				scoreView.setVisibility(View.VISIBLE);
				// AppUtils.isChargeFree chooses between the free label with its icons and a score
				// label built from course_score with orange icons; this branch is reached only
				// when course_score is non-empty.
				if (AppUtils.isChargeFree(courseBean, 199)) {
					scoreView.setText("免费");
					chargeIcon.setImageResource(R.drawable.rectangle_free);
					chargeIcon2.setImageResource(R.drawable.rectangle_free);
				} else {
					scoreView.setText("积分：" + courseBean.course_score);
					chargeIcon.setImageResource(R.drawable.rectangle_orange);
					chargeIcon2.setImageResource(R.drawable.rectangle_orange);
				}
			} else {
				scoreView.setVisibility(View.INVISIBLE);
			}
		}
		// The counter is turned into text by string concatenation before changedView shows it.
		changedView.setText(courseBean.counter + "");

	}
}
