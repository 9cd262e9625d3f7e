/*
 * Binds course DataModels of several type codes into a course row with price, teacher, learner
 * count, cover, divider and a new-course badge. Before it fills the views, it merges purchase
 * state and study time from the locally stored course into the bean. The divider flag starts from
 * the constructor, and a model's extra value can replace it on any bind. Row taps and long taps
 * both go to the item listener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.TimeUtils;

public class CourseViewHolder extends ClickableViewHolder {

	/**
	 * Overwritten by bind whenever a model carries an extra; the new value then stays for later
	 * binds whose extra is null.
	 */
	private boolean showDivider = true;

	RecyclerView.Adapter adapter;

	private ImageView headerImage;

	private TextView titleView;

	public TextView teacherView;

	private TextView countView;

	public LinearLayout teacherLayout;

	private TextView priceView;

	public View divider;

	private Context context;

	public TextView changedView;

	private ImageView newBadge;

	public CourseViewHolder(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener itemListener, boolean showDivider) {
		super(itemView, itemListener);
		this.adapter = adapter;
		this.context = context;
		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
		this.showDivider = showDivider;

		headerImage = (ImageView) itemView.findViewById(R.id.iv_course_header);
		titleView = (TextView) itemView.findViewById(R.id.tv_course_title);
		teacherView = (TextView) itemView.findViewById(R.id.tv_teather);
		countView = (TextView) itemView.findViewById(R.id.tv_course_number_text);
		priceView = (TextView) itemView.findViewById(R.id.tv_course_price);

		teacherLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_location_teacher);

		divider = itemView.findViewById(R.id.item_course_div);
		changedView = (TextView) itemView.findViewById(R.id.tv_changed_notify);

		newBadge = (ImageView) itemView.findViewById(R.id.iv_course_new);
	}

	@Override
	public void bind(DataModel model, int position) {

		// Type codes 25, 12, 16, 26 and 209 are bound, and any other model leaves the row
		// untouched.
		if (model.type != 25 && model.type != 12 && model.type != 16 && model.type != 26 && model.type != 209) {
			return;
		}
		CourseBean courseBean = (CourseBean) model.object;
		if (null != model.extra) {
			// A non-null extra must be a Boolean, or the cast fails.
			showDivider = (Boolean) model.extra;
		}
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

		// Here course_type_name holds the price and must parse as a number when it is non-empty;
		// for example, "12.5" shows as ¥12.5, while "0" or "0.00" hides the view with GONE so it
		// takes no space.
		if (!TextUtils.isEmpty(courseBean.course_type_name) && Double.valueOf(courseBean.course_type_name) > 0) {
			priceView.setVisibility(View.VISIBLE);
			priceView.setText("¥" + courseBean.course_type_name);
		} else {
			priceView.setVisibility(View.GONE);
		}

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
		// GONE takes the divider's space out of the row instead of only hiding it.
		if (!showDivider) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		changedView.setText(courseBean.counter + "");

		// 开课时间在30天内的课程显示新课程标签
		if (!TextUtils.isEmpty(courseBean.courseStartTime)) {
			// differTime is the current time minus the start time in milliseconds, and the limit
			// is 30 × 86,400,000 ms. A course that started 10 days ago gives 864,000,000, so the
			// badge shows; a start time in the future gives a negative difference and also shows
			// it.
			long startTime = TimeUtils.parseDateTime(courseBean.courseStartTime);
			long currentTime = System.currentTimeMillis();
			long differTime = currentTime - startTime;
			Logger.logError("devuser", "新课程标签时间: startTime = " + startTime + " currentTime = " + currentTime + " differTime = " + differTime);
			if(differTime <= 2592000000L){
				newBadge.setVisibility(View.VISIBLE);
			} else {
				newBadge.setVisibility(View.GONE);
			}
		} else {
			newBadge.setVisibility(View.GONE);
		}

	}
}
