/*
 * Feeds a popup list with rows built from two parallel lists, one label and one icon resource id
 * per row. The row count follows labels, so icons needs at least as many entries as labels. Rows
 * are recycled through a ViewHolder kept in each view's tag.
 */
package cn.com.brirerel.mooc.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;

import java.util.List;

/**
 * 弹出菜单列表的adapter
 */
public class PopupMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> labels;
	private List<Integer> icons;
	private Context context;

	public PopupMenuAdapter(Context context, List<String> labels,
			List<Integer> icons) {
		this.context = context;
		this.labels = labels;
		this.icons = icons;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return labels.size();
	}

	public Object getItem(int position) {
		return labels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh row is inflated and its two child views are looked up once. A recycled convertView
	 * reuses the holder from its tag, so only the text and image are rebound.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_popupwindow_listview, null);
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.menu_item_text);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.menu_item_img);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.text.setText(labels.get(position));
		viewHolder.icon.setImageResource(icons.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView text;
		ImageView icon;
	}
}
