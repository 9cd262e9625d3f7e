/*
 * Shows one line telling the user how many study tasks they have, for model type 29, whose object
 * is an Integer count. bind hands a template with a {num} placeholder to SpannableBuilder, which
 * replaces num with the count. The resulting styled text is set on the title. Row clicks reach the
 * ItemClickListener through ClickableViewHolder.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.openlibrary.text.SpannableBuilder;

public class TaskRedpointViewHolder extends ClickableViewHolder {

	private Context context;
	private TextView titleView;

	private PositionClickListener listener;

	public TaskRedpointViewHolder(Context context, View itemView,
                                  ItemClickListener itemListener,
                                  PositionClickListener listener) {

		super(itemView, itemListener);
		this.context = context;

		itemView.setOnClickListener(this);
		this.listener = listener;
		titleView = (TextView) itemView.findViewById(R.id.tv_task_redpoint_title);
	}

	private EmptyClickListener clickListener = new EmptyClickListener();
	@Override
	public void bind(DataModel model, int position) {
		switch (model.type) {
			case 29:
				// The object must be a non-null Integer, since unboxing a null here would throw.
				int count = (Integer) model.object;

				String text = "您有{num}个学习任务";
				// The text is wrapped in a SpannableStringBuilder so the result can carry spans
				// rather than plain text.
				CharSequence charSequence = SpannableBuilder.of(new SpannableStringBuilder(text))
						.replace("num", count).build();
				titleView.setText(charSequence);

				break;
		}
	}

	private class EmptyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
		}
	}

}
