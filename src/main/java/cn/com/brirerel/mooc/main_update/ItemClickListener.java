/*
 * Callback pair reporting a tapped or long-pressed view and its position.
 */
package cn.com.brirerel.mooc.main_update;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view , int postion);
    void onItemLongClick(View view , int postion);
}
