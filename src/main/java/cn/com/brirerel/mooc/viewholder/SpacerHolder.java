/*
 * Sizes and colors a spacer bar for models of type 170. The model's object gives the height in
 * pixels, and its optional extra gives a color string. Both are applied again on every bind.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class SpacerHolder extends ClickableViewHolder {
    private ClickListener clickListener = new ClickListener();
    private Context context;

    private View splitter;

    public SpacerHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);

        splitter = itemView.findViewById(R.id.view_splitter);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        int dataType = dataModel.type;

        if(dataType != 170){
            return;
        }

        // The object must be an Integer and becomes the height directly. For example, 12 gives a
        // 12-pixel bar.
        int data = (int)dataModel.object;
        String extra = (String)dataModel.extra;

        // An empty or null extra means opaque white.
        if(TextUtils.isEmpty(extra)){
            extra = "#FFFFFFFF";
        }

        // The cast holds only while the splitter sits inside a LinearLayout. Calling
        // setLayoutParams again is what triggers the relayout at the new height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)splitter.getLayoutParams();
        params.height = data;
        splitter.setLayoutParams(params);
        try{
            // An unparseable color such as "#12" makes parseColor throw. The catch keeps the old
            // background, and the height change above still stands.
            splitter.setBackgroundColor(Color.parseColor(extra));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                default:
                    break;
            }
        }
    }
}
