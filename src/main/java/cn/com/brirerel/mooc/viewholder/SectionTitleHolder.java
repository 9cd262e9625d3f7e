/*
 * Shows a section heading string for models of type 155 in a TextView looked up once in the
 * constructor. bind rewrites the text on every call for that type, so a recycled row never keeps
 * an older heading.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class SectionTitleHolder extends ClickableViewHolder {
    private ClickListener clickListener = new ClickListener();
    private Context context;

    private TextView titleText;

    public SectionTitleHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);

        titleText = (TextView) itemView.findViewById(R.id.tv_teacher_title);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        int dataType = dataModel.type;

        // Other type codes return early. For 155 the object must be a String, or the cast throws
        // ClassCastException.
        if(dataType != 155){
            return;
        }

        String title = (String)dataModel.object;
        // A null or empty title clears the text already shown.
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        } else {
            titleText.setText("");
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
