/*
 * Numbered grid of every exam question in ExamData.questionList. Each cell's background comes from
 * getItemViewType, where the selected position takes precedence over the question's isRight flag.
 * Flags "1", "2" and "3" all get the same blue mark, flag "0" or any unknown flag stays white, and
 * the selected question is gray.
 */
package cn.com.brirerel.mooc.exam.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.exam.model.ExamData;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;

public class QuestionGridAdapter extends SelectableGridAdapter {

	public QuestionGridAdapter(int currentIndex) {
		super(currentIndex);
	}

	@Override
	public int getCount() {
		return ExamData.questionList == null? 0: ExamData.questionList.size();
	}

	@Override
	public Object getItem(int position) {
		return ExamData.questionList == null? null: ExamData.questionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are not sorted by view type; every used type resets the background, so a
		// reused cell never keeps the previous one.
		if (convertView == null) {
			convertView = LayoutInflater.from(HJApplication.getAppContext()).inflate(R.layout.item_grid_question_list_gray, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_grid_question);
		switch (getItemViewType(position)) {
		case 1:
		case 2:
			tv.setBackgroundResource(R.drawable.tv_oval_list_blue);
			break;
		case 3:
			tv.setBackgroundResource(R.drawable.tv_oval_list_gray);
			break;
		case 4:
			tv.setBackgroundResource(R.drawable.tv_oval_list_white);
			break;
		default:
			break;
		}
		// Cells are numbered from 1 although positions start at 0.
		tv.setText(String.valueOf(position + 1));
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}
	
	@Override
	public int getItemViewType(int position) {
		QuestionCardBean bean = ExamData.questionList.get(position);
		if (position == selectedPosition) {
			return 3;
		} else if (bean.isRight.equalsIgnoreCase("0")) {
			return 4;
		} else if (bean.isRight.equalsIgnoreCase("1")
				|| bean.isRight.equalsIgnoreCase("3")) {
			return 2;
		} else if (bean.isRight.equalsIgnoreCase("2")) {
			return 1;
		} else {
			return 4;
		}
	}

}
