/*
 * Binds one course entry from a DataModel of type 312 into a list row: a price label shown only
 * when the price parses to a positive number, a cover image with a drawable fallback, the title,
 * the teacher and a learner count. The constructor looks up the child views once and registers the
 * holder as the row's click listener. bind then refills those same views each time the row is
 * reused.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.knowledge.CourseParkBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class CourseHolder2 extends ClickableViewHolder {
    private final TextView titleView;
    private final TextView numberView;
    private final ImageView coverView;
    private final TextView teacherView;
    private final TextView priceView;

    private final Context context;

    public CourseHolder2(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);

        coverView = (ImageView) itemView.findViewById(R.id.iv_course_header);
        titleView = (TextView) itemView.findViewById(R.id.tv_course_title);
        numberView = (TextView) itemView.findViewById(R.id.tv_course_number);
        teacherView = (TextView) itemView.findViewById(R.id.tv_course_teacher);
        priceView = (TextView) itemView.findViewById(R.id.tv_course_price);
    }

    @Override
    public void bind(DataModel model, int pos) {
        // Any other type returns at once, so the views keep whatever an earlier bind wrote into
        // them.
        if (model.type != 312) {
            return;
        }

        CourseParkBean.CourseList data = (CourseParkBean.CourseList) model.object;
        if(data == null){
            return;
        }
        // Double.valueOf runs only after the emptiness check, and a non-numeric price throws
        // NumberFormatException here. The text is rebuilt from the parsed double, so a price of
        // "10" shows as ¥10.0 and "0" or an empty price hides the label.
        if (!TextUtils.isEmpty(data.getPrice()) && Double.valueOf(data.getPrice()) > 0) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText("¥"+Double.valueOf(data.getPrice()));
        }else {
            priceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getPicture())) {
            // The literal "min" is appended to the picture URL before it is loaded.
            ImageLoaderProvider.getLoader().displayUrl(coverView, data.getPicture()+"min");
        }else{
            ImageLoaderProvider.getLoader().displayResource(coverView, R.drawable.showimage);
        }

        // Title and teacher are only written when non-empty, so an empty value leaves the text of
        // the previously bound item in a recycled row.
        if (!TextUtils.isEmpty(data.getCourseName())) {
            titleView.setText(data.getCourseName());
        }
        if (!TextUtils.isEmpty(data.getTeacher())) {
            teacherView.setText("讲师："+data.getTeacher());
        }
        // The learner count is written on every bind, followed by a fixed suffix.
        numberView.setText(data.getUserNum()+"人次学习");

    }

}
