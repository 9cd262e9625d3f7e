/*
 * Binds a list of CourseBean objects into RecyclerView cards, each showing a picture, a name and a
 * badge for recently started courses. onCreateViewHolder and onBindViewHolder hand off to
 * createItemHolder and bindHolder, which inflate the card layout and fill each CourseViewHolder. A
 * tap on the picture goes to the ItemClickListener with the item's position. The picture is
 * resized after layout through UserFragment.adjustImageSize. setCourses only swaps the list
 * reference and does not notify the RecyclerView.
 */
package cn.com.brirerel.mooc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.main_update.UserFragment;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.TimeUtils;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount calls size on this list, so it must be non-null once the adapter is attached.
     * Null entries in it bind as a blank card with no badge.
     */
    private List<CourseBean> courses;
	private Activity activity;
	public void setCourses(List<CourseBean> courses){
		this.courses = courses;
	}

	private ItemClickListener listener;
	public CourseAdapter(Activity activity, List<CourseBean> courses, ItemClickListener listener){
		this.activity = activity;
		this.courses = courses;
		this.listener = listener;
	}

	public CourseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		return new CourseViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.recycleview_item_course_simple, parent, false));
	}
	
	public void bindHolder(final CourseViewHolder holder, final int position) {
		CourseBean course = courses.get(position);
		if (course != null && !TextUtils.isEmpty(course.coursePricture)){
			// The stored picture address has "min" appended before it is handed to the image
			// loader.
			ImageLoaderProvider.getLoader().display(activity, holder.picture, course.coursePricture+"min");
		} else {
			// Clearing the image keeps a recycled holder from showing the previous course's
			// picture.
			holder.picture.setImageDrawable(null);
		}
		if (course != null && !TextUtils.isEmpty(course.courseName)) {
			holder.nameView.setText(course.courseName);
		} else {
			holder.nameView.setText("");
		}

		if (course != null && !TextUtils.isEmpty(course.courseStartTime)){
			long startTime = TimeUtils.parseDateTime(course.courseStartTime);
			long currentTime = System.currentTimeMillis();
			// The difference is negative when the start lies in the future, and the 30-day test
			// below still counts that as new. The limit 30*24*60*60 fits in an int, and the final
			// 1000L makes the product 2,592,000,000 a long, which is beyond int range.
			long differTime = currentTime - startTime;
			Logger.logError("ming007", "新课程标签时间: startTime = " + startTime
					+ " currentTime = " + currentTime
					+ " differTime = " + differTime);

			// courses started within the last 30 days get the "new" badge
			if (differTime <= 30 * 24 * 60 * 60 * 1000L){
				holder.newBadge.setVisibility(View.VISIBLE);
			} else {
				holder.newBadge.setVisibility(View.GONE);
			}
		} else {
			// A missing course or an empty start time hides the badge.
			holder.newBadge.setVisibility(View.GONE);
		}

		holder.picture.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Reports the position this bind was given, as captured in the final parameter.
				listener.onItemClick(v, position);
			}
		});
		// Posted to the picture's queue so the resize runs on the UI thread after the current
		// layout pass. The values 3, 2 and 0.4f are passed through unchanged.
		holder.picture.post(new Runnable(){

			@Override
			public void run() {
				UserFragment.adjustImageSize(activity, holder.picture, holder.nameView, 3, 2, 0.4f);
			} 
        });
	}

	/**
	 * Holds the three views found once when the holder is created, so binding never searches the
	 * layout.
	 */
	public static class CourseViewHolder extends RecyclerView.ViewHolder {
		public final TextView nameView;
		public final ImageView picture;
		public final ImageView newBadge;

		public CourseViewHolder(View view){
			super(view);
			picture = (ImageView)view.findViewById(R.id.iv_course_simple_pic);
			nameView = (TextView)view.findViewById(R.id.tv_course_simple_name);
			newBadge = (ImageView)view.findViewById(R.id.iv_course_new);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public int getItemCount() {
		return courses.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Holders here always come from createItemHolder, so the cast to CourseViewHolder holds.
		bindHolder((CourseViewHolder)holder, position);
	}

}
