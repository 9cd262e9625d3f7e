/*
 * Binds one forum question row, model type 309, from a BbsAskerBean. The row shows an optional
 * picture, the question text, a state badge and a name-and-time line. The badge shows the accepted
 * label in blue when the question is accepted, and otherwise the offered score with a points
 * suffix in orange. The delete text reports R.id.tv_delete and the row position to the
 * PositionClickListener, so the caller tells this click apart by its view id.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.view.RTextView;

public class AskerViewHolder extends ClickableViewHolder {

	private final ImageView picView;
	private final TextView titleView;
	private final RTextView stateView;
	private final TextView nameTimeView;
	private final TextView deleteView;

	private Context context;
	private PositionClickListener listener;

	public AskerViewHolder(Context context, View itemView,
						   ItemClickListener itemListener, PositionClickListener listener) {
		super(itemView, itemListener);
		this.context = context;
		this.listener = listener;
		itemView.setOnClickListener(this);
		picView = (ImageView) itemView.findViewById(R.id.iv_asker_pic);
		titleView = (TextView) itemView.findViewById(R.id.tv_asker_title);
		stateView = (RTextView) itemView.findViewById(R.id.rtv_asker_state);
		nameTimeView = (TextView) itemView.findViewById(R.id.tv_asker_name_time);
		deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
	}

	@Override
	public void bind(DataModel model, final int position) {

		switch (model.type) {
			case 309:
				BbsAskerBean object = (BbsAskerBean) model.object;

				if (!TextUtils.isEmpty(object.getUrl())) {
					picView.setVisibility(View.VISIBLE);
					ImageLoaderProvider.getLoader().displayUrl(picView, object.getUrl());
				} else {
					ImageLoaderProvider.getLoader().displayResource(picView, R.drawable.showimage);
					picView.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(object.getContent())) {
					titleView.setText(object.getContent());
				} else {
					titleView.setText("");
				}

				// Accepted questions ignore the score entirely, and only the open ones show how
				// many points they offer.
				if (object.isAccept()) {
					stateView.setText("已采纳");
					stateView.setTextColor(Color.parseColor("#4BB9F3"));
					stateView.setBorderColor(Color.parseColor("#4BB9F3"));

				} else {
					// The score is concatenated as returned, so a score of 20 gives the text 20
					// followed by the points suffix.
					stateView.setText(object.getScore() + "积分");
					stateView.setTextColor(Color.parseColor("#F5A623"));
					stateView.setBorderColor(Color.parseColor("#F5A623"));
				}

				// The time is only shown together with the name. The text is written when both
				// are non-empty and cleared otherwise.
				if (!TextUtils.isEmpty(object.getCreateTime()) &&
						!TextUtils.isEmpty(object.getUserName())) {
					// The text is the user name, a slash, then createTime parsed as a long and
					// formatted by TimeUtils.formatChatTime.
					nameTimeView.setText(object.getUserName() + "/"
							+ TimeUtils.formatChatTime(Long.parseLong(object.getCreateTime())));
				} else {
					nameTimeView.setText("");
				}

				// The listener is replaced on every bind so a delete click always carries the
				// current position.
				this.deleteView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.onClick(R.id.tv_delete, position);
						}
					}
				});

				break;
		}
	}
}
