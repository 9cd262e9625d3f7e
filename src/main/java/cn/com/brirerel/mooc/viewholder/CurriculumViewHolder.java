/*
 * Binds a CourseBean of type code 1111 into a curriculum row with an optional check mark, a title,
 * a formatted start date and a thumbnail. The bean's editmode decides whether the check mark is
 * visible, and its selected flag decides which icon it shows.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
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

public class CurriculumViewHolder extends ClickableViewHolder {
	private ImageView checkView;

	private TextView titleView;

	private TextView numberView;

	private ImageView picView;

	private TextView statusView;

	private Context context;

	private EmptyClickListener clickListener = new EmptyClickListener();

	public CurriculumViewHolder(Context context, View itemView, ItemClickListener itemListener) {
		super(itemView, itemListener);
		this.context = context;
		itemView.setOnClickListener(this);

		checkView = (ImageView) itemView.findViewById(R.id.iv_curriculum_chouce);
		titleView = (TextView) itemView.findViewById(R.id.tv_curriculum_title);
		numberView = (TextView) itemView.findViewById(R.id.tv_curriculum_number);
		picView = (ImageView) itemView.findViewById(R.id.iv_curriculum_pic);
		statusView = (TextView) itemView.findViewById(R.id.tv_curriculum_status);
		
	}

	@Override
	public void bind(DataModel model, int position) {

		if (model.type != 1111) {
			return;
		}
		CourseBean bean = (CourseBean) model.object;
		// Only editmode 3 shows the check mark; 4 and every other value hide it. The icon is still
		// set from selected while hidden, so it is correct when the mode changes.
		if(bean.editmode == 4){
			checkView.setVisibility(View.GONE);
		} else if(bean.editmode == 3){
			checkView.setVisibility(View.VISIBLE);
		} else {
			checkView.setVisibility(View.GONE);
		}
		if(bean.selected){
			checkView.setImageResource(R.drawable.icon_cache_chouce);
		} else {
			checkView.setImageResource(R.drawable.icon_cache_uncheck);
		}
		if (!TextUtils.isEmpty(bean.courseName)) {
			titleView.setText(bean.courseName);
		} else {
			// The title is cleared rather than left alone, so a recycled row does not keep the
			// previous course's name.
			titleView.setText("");
		}
		// courseStartTime is parsed into a timestamp and then shown through TimeUtils' default
		// date format.
		long startTime = TimeUtils.parseDateTime(bean.courseStartTime);
		numberView.setText(TimeUtils.formatDateDefault(startTime));
		if (!TextUtils.isEmpty(bean.coursePricture)) {
			ImageLoaderProvider.getLoader().displayThumbnail(context, picView, bean.coursePricture + "min");
		} else {
			// Clearing the image keeps a recycled row from showing the previous course's
			// thumbnail.
			picView.setImageDrawable(null);
		}
		statusView.setVisibility(View.INVISIBLE);
	}

	private class EmptyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			default:
				break;
			}
		}
	}

}
