/*
 * Shows the category name of a DataModel in one list row; clicks go through ClickableViewHolder to
 * the item listener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.ClassifyCourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class ClassifyViewHolder extends ClickableViewHolder {

	private Context context;

	private TextView titleView;
	
	public ClassifyViewHolder(Context context, View itemView, ItemClickListener itemListener) {
		super(itemView, itemListener);
		this.context = context;
		itemView.setOnClickListener(this);
		titleView = (TextView) itemView.findViewById(R.id.tv_title);
	}

	@Override
	public void bind(DataModel model, int position) {
		// Only models with type code 320 are bound, and any other model leaves the row unchanged;
		// for code 320 the object is cast to ClassifyCourseBean.
		if (model.type != 320) {
			return;
		}
		
		ClassifyCourseBean classfiy = (ClassifyCourseBean) model.object;
		if (null == classfiy) {
			return;
		}
		
		// An empty category name sets no text.
		if (!TextUtils.isEmpty(classfiy.course_type_cn)) {
			titleView.setText(classfiy.course_type_cn);
		}
	}

}
