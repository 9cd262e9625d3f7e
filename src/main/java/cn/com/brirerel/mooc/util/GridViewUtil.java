/*
 * Sizes a GridView to fit all its items. It measures each adapter view, sums one height per row,
 * then writes the total into the grid's layout params. With no adapter the grid is left untouched.
 */
package cn.com.brirerel.mooc.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewUtil {
    /**
     * Description：TODO 重新计算GriddView的高度
     * @param numColumns griddview一行的列数，
     * @param gridView 需要设置高度的gridview
     * @param verHeight 需要设置高度的gridview竖向间距,没有设置为0
     * @param topHeight 未使用
     */
    public static void setGridViewHeight(int numColumns, GridView gridView, int verHeight, int topHeight) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        //总高度
        int totalHeight = 0;
        for (int a = 0; a < count; a++) {
            View temp = adapter.getView(a, null, gridView);
            //先测量大小
            temp.measure(0, 0);
            int rowCount =a+1;
            // A row is counted on its last item: with 5 items and 3 columns, items 3 and 5 each
            // add their height plus verHeight, giving two rows. A numColumns of zero throws
            // ArithmeticException here.
            int yu = rowCount % numColumns;
            if ( yu == 0 ) {
                totalHeight += temp.getMeasuredHeight()+verHeight;
            }
            if (rowCount == count) {
                if (yu != 0) {//说明有余数，就是除不尽，这样就会少加一个高度控件，所以得兼容下
                    totalHeight += temp.getMeasuredHeight()+verHeight;
                }
            }
        }
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.height = totalHeight;
        gridView.setLayoutParams(layoutParams);
    }
}
