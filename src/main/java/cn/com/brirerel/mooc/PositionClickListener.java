/*
 * Click listener that receives a position as row and column.
 */
package cn.com.brirerel.mooc;

public interface PositionClickListener {

    public void onClick(int row, int col);

}
