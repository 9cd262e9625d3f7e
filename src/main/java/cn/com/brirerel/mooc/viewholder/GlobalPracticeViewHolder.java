/*
 * Fills the header row of a practice list from a model of type 100, whose object is the header
 * text and whose extra is a colour string; other types leave the header untouched.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 练习列表头部的ViewHolder
 *
 */
public class GlobalPracticeViewHolder extends ClickableViewHolder {

    private Context context;
    private TextView headerText; // 头部文本控件
    /**
     * Attached to the header text in bind; once the text view has its own listener it takes its
     * own taps, so they do not reach the row's click handling.
     */
    private HeaderClickListener headerClickListener = new HeaderClickListener();

    public GlobalPracticeViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);
        headerText = (TextView) v.findViewById(R.id.tv_global_practice_header);
    }

    @Override
    public void bind(DataModel model, int position) {
        headerText.setOnClickListener(headerClickListener);
        if (model.type == 100) {
            // Both casts need String values; a null passes the cast and is then skipped by the
            // isEmpty checks.
            String text = (String) model.object;
            String color = (String) model.extra;
            if (!TextUtils.isEmpty(text)) headerText.setText(text);
            if (!TextUtils.isEmpty(color)) {
                try{
                    // An unparsable colour string is caught and printed, leaving the text colour
                    // as it was.
                    headerText.setTextColor(Color.parseColor(color));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private class HeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.tv_global_practice_header:
                    break;
            }
        }
    }
}
