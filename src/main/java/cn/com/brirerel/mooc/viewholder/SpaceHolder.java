/*
 * Spacer row whose height comes from the bound model. For type 1000, an Integer in model.object
 * gives the height in dp; when object is null, the defaultHeight passed to the constructor is
 * used. WindowHelper.dpToPx converts the value to pixels.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.audio.helper.WindowHelper;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class SpaceHolder extends ClickableViewHolder {
    private Context context;
    private View itemView;

    private int defaultHeight;


    public SpaceHolder(Context context, View itemView, int defaultHeight, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        this.itemView = itemView;

        this.defaultHeight = defaultHeight;

        itemView.setOnClickListener(this);

    }

    @Override
    public void bind(DataModel model, int pos) {

        float density             = context.getResources().getDisplayMetrics().density;

        switch (model.type){
            case 1000:
                int height = defaultHeight;
                if(model.object != null){
                    // Unboxing cast: object must be an Integer, or ClassCastException is thrown.
                    // An object of 12 gives a 12 dp spacer, and null gives defaultHeight.
                    int heightOriginal = (int) model.object;
                    height = heightOriginal;
                }
                // New MATCH_PARENT-wide layout params replace the row's params on every bind of
                // type 1000.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WindowHelper.dpToPx(context,height)));
                break;
            // Other types leave the row's current layout params as they are.
            default:
                break;
        }

    }


}
