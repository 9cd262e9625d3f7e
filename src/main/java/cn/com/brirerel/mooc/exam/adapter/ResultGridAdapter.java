/*
 * Result grid that colours each numbered question by outcome: isRight "2" is red, "1" or "3" is
 * green, the selected question is gray, and flag "0" or any other flag is white. Selection comes
 * from SelectableGridAdapter, so the owner calls setSelectedPosition and then refreshes the grid
 * to move the gray mark.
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

public class ResultGridAdapter extends SelectableGridAdapter {

	public ResultGridAdapter(int currentIndex) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(HJApplication.getAppContext()).inflate(R.layout.item_grid_question_list_gray, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_grid_question);
		// Each returned type sets a background, so a recycled cell never keeps an old colour. Type
		// 0 is counted in getViewTypeCount but is never returned.
		switch (getItemViewType(position)) {
		case 1:
			tv.setBackgroundResource(R.drawable.tv_oval_list_red);
			break;
		case 2:
			tv.setBackgroundResource(R.drawable.tv_oval_list_green);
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
