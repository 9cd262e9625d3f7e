/*
 * Holds a list row that shows nothing from its model: bind does no work, so the row only carries
 * the click handling set up in the constructor.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;

import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class BlankHolder extends ClickableViewHolder {

	private Context context;

	public BlankHolder(Context context, View itemView,
			ItemClickListener listener) {
		super(itemView, listener);
		this.context = context;
		itemView.setOnClickListener(this);
	}

	@Override
	public void bind(DataModel object, int position) {

	}
}
