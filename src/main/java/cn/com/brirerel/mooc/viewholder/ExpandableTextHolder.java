/*
 * Shows one line of plain text for models of type 191. The line is hidden when the string is empty
 * or equals one fixed literal. An ExpandableTextView is also looked up and given a toast-on-toggle
 * listener, but bind sets it to GONE on each call, so only the single TextView can be visible
 * after binding.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.view.ExpandableTextView;

public class ExpandableTextHolder extends ClickableViewHolder {
    private Context context;

    private ExpandableTextView expandText;
    private TextView singleText;

    private PositionClickListener itemListener3;

    public ExpandableTextHolder(Context context, View itemView, ItemClickListener itemListener,
                                PositionClickListener itemListener3) {
        super(itemView, itemListener);
        this.itemListener3 = itemListener3;
        this.context = context;
        itemView.setOnClickListener(this);

        expandText = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
        singleText = (TextView) itemView.findViewById(R.id.tv_single_text);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        int dataType = dataModel.type;

        // Other codes return early. For 191 the object must be a String, or the cast throws.
        if(dataType != 191){
            return;
        }

        String data = (String)dataModel.object;

        // A new listener replaces the previous one on every bind. It shows the toggled state
        // through the application context.
        expandText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                        ((isExpanded) ? "Expanded" : "Collapsed"));
            }
        });

        expandText.setVisibility(View.GONE);
        // The condition reduces to this: the data is non-empty and does not equal the literal,
        // ignoring case. For example, null, "" or that literal hide the text, and any other string
        // is shown.
        if(!TextUtils.isEmpty(data) && !(!TextUtils.isEmpty(data) &&
                data.equalsIgnoreCase("待编辑"))){
            singleText.setText(data);
            singleText.setVisibility(View.VISIBLE);
        }else{
            singleText.setVisibility(View.GONE);
        }

    }
}
