/*
 * Shows a horizontal strip of courses inside one row of an outer list. The constructor builds a
 * nested RecyclerView whose CourseAdapter starts empty and shares the row's click listener. Each
 * bind hands the adapter the model's course list and redraws it.
 */
package cn.com.brirerel.mooc.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CourseExtraHolder extends ClickableViewHolder {

    private Context context;
    private RecyclerView recyclerView;
    private CourseAdapter adapter;

    public CourseExtraHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_course_extra);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The context must be an Activity, because it is cast here; any other context throws
        // ClassCastException when the holder is created.
        adapter = new CourseAdapter((Activity)context, new ArrayList<CourseBean>(), listener);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void bind(DataModel object, int position) {
        // No type check is made here, so the model's object must be a List of CourseBean.
        List<CourseBean> beens = (List<CourseBean>) object.object;
        adapter.setCourses(beens);
        adapter.notifyDataSetChanged();
    }
}
