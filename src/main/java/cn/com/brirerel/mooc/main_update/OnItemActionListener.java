/*
 * Declares callbacks for item clicks, long clicks and selection-state changes.
 */
package cn.com.brirerel.mooc.main_update;

import android.view.View;

public interface OnItemActionListener {

    void onItemClick(View view, int pos);

    void onSelectChanged(boolean isSelect);

    public void onItemLongClick(View view, int pos);
}
