/*
 * Paints a row's background with a colour string taken from the model, keeping the row view so
 * that bind can recolour it.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 以数据中的颜色字符串设置背景色的ViewHolder
 *
 */
public class ColorBarViewHolder extends ClickableViewHolder {

    private Context context;
    private View itemView;

    public ColorBarViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);
        this.itemView = v;
    }

    @Override
    public void bind(DataModel model, int position) {
        // The object must be a String or the cast throws.
        String color = (String) model.object;
        // 颜色解析失败时使用的默认值
        int bgColor = 0xFF2EA6F2;
        try{
            // Color.parseColor accepts forms such as "#FF0000"; any exception, including one from
            // a null string, leaves the default in place.
            bgColor = Color.parseColor(color);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Set outside the try, so every bind overwrites a reused row's earlier colour.
        itemView.setBackgroundColor(bgColor);
    }
}
