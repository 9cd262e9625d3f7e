/*
 * Base for the numbered grids that holds the highlighted position. setSelectedPosition only stores
 * the value, so callers must refresh the adapter afterwards.
 */
package cn.com.brirerel.mooc.exam.adapter;

import android.widget.BaseAdapter;

public abstract class SelectableGridAdapter extends BaseAdapter {

	protected int selectedPosition;
	
	public SelectableGridAdapter(int currentIndex) {
		super();
		this.selectedPosition = currentIndex;
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
