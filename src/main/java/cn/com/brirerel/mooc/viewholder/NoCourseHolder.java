/*
 * A row that only shows a prompt text. The constructor finds its own prompt view and registers the
 * holder for row clicks, and each bind colours that prompt with BaseActivity's blue.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class NoCourseHolder extends  ClickableViewHolder{

    private Context context;

    private TextView promptView;

    public NoCourseHolder(Context context, View view, ItemClickListener listener) {
        super(view, listener);
        this.context =  context;

        view.setOnClickListener(this);

        promptView = (TextView) view.findViewById(R.id.tv_no_course_prompt);
    }

    @Override
    public void bind(DataModel dataModel, int position) {

        // The colour is reapplied from the static field on every bind; neither the model nor the
        // position is read.
        BaseActivity.setViewColor(promptView,BaseActivity.colorBlue);
    }
}
