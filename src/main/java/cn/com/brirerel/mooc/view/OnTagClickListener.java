package cn.com.brirerel.mooc.view;

import android.view.View;

/**
 * Told which child of a FlowTagLayout was tapped.
 */
public interface OnTagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
