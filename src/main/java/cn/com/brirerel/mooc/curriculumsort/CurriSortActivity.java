/*
 * Shows a course's materials in a drag-sortable list and saves the new order. newInstance packs
 * the material list and course into an intent. onCreate unpacks them, numbers the materials and
 * wires a MaterialSortAdapter to a SortTouchCallback, so drags reorder the adapter's list in
 * place. Because the adapter holds the same list read from the intent, tapping the save text sends
 * that reordered list with the course to MoocApi.saveTeacherLessonOrder, then shows a toast for
 * the outcome.
 */
package cn.com.brirerel.mooc.curriculumsort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 课程资料拖拽排序页面
 */
public class CurriSortActivity extends BaseActivity {
    /**
     * Extra keys shared by newInstance and loadIntentData, which must use the same constants.
     */
    public static final String MATERIAL_DATAS = "MATERIAL_DATA";
    public static final String COURSE_BEAN = "COURSE_BEAN";
    private ToolbarClickListener clickListener = new ToolbarClickListener();
    private RecyclerView recyclerView;
    MaterialSortAdapter adapter;
    private List<MaterialBean> materials;
    private CourseBean course;
    /**
     * Holds this activity, so the anonymous save callback can show toasts and read resources.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curri_sort);
        context = this;
        // Must run before the adapter is built, because the adapter takes the materials list
        // loaded here.
        loadIntentData();
        initToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MaterialSortAdapter(materials);
        recyclerView.setAdapter(adapter);
        SortTouchCallback touchCallback = new SortTouchCallback(adapter);
        // Attaching the helper routes drag events through SortTouchCallback into the adapter's
        // SortListener methods.
        new ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView);
    }

    /**
     * The intent must carry a material list, as newInstance provides. Without one, numberMaterials
     * fails on the null list.
     */
    private void loadIntentData() {
        materials = (List<MaterialBean>) getIntent().getSerializableExtra(MATERIAL_DATAS);
        course = (CourseBean) getIntent().getSerializableExtra(COURSE_BEAN);
        numberMaterials();
    }

    /**
     * Sets temp_index to 1-based positions in the order received, so three materials get 1, 2 and
     * 3. Later drags reorder the list but do not rewrite temp_index.
     */
    private void numberMaterials() {
        int index = 1;
        for (MaterialBean material : materials) {
            material.temp_index = index;
            index++;
        }
    }

    // 初始化标题栏
    private void initToolbar() {
        RelativeLayout layout_toolbar = (RelativeLayout) findViewById(R.id.layout_curriculum_sort_toolbar);
        setViewBgColor(layout_toolbar, colorBlue);
        ImageView backButton = (ImageView) layout_toolbar.findViewById(R.id.iv_toolbar_back);
        ImageView moreButton = (ImageView) layout_toolbar.findViewById(R.id.iv_toolbar_more);
        // The icon is hidden, and the save text set up below takes its place.
        moreButton.setVisibility(View.GONE);

        TextView tv_toolbarTitle = (TextView) layout_toolbar.findViewById(R.id.tv_toolbar_title);
        TextView tv_more = (TextView) layout_toolbar.findViewById(R.id.tv_confirm);
        tv_more.setText(R.string.str_save);
        tv_more.setVisibility(View.VISIBLE);
        tv_more.setOnClickListener(clickListener);

        backButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        tv_toolbarTitle.setOnClickListener(clickListener);
        backButton.setImageResource(R.drawable.ic_return);
        tv_toolbarTitle.setText("资料排序");
    }

    /**
     * A single listener serves every toolbar view and dispatches on the view id. The more icon and
     * the title are registered but do nothing.
     */
    private class ToolbarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    finish();
                    break;
                case R.id.iv_toolbar_more:
                    break;
                case R.id.tv_confirm:
                    // This is the adapter's live list, already reordered by drags, and it is what
                    // gets saved.
                    List<MaterialBean> items = adapter.getItems();
                    MoocApi.saveTeacherLessonOrder(context, items, course, new LoadCallback() {
                        @Override
                        public void onStart() {
                            ToastUtil.getInstance().showToast(context, context.getResources().getString(R.string.str_net_exception));
                        }

                        @Override
                        public void onUpdate(Object object) {
                            ToastUtil.getInstance().showToast(context, context.getResources().getString(R.string.str_op_success));
                        }

                        @Override
                        public void onProgress(int msg) {
                            // Result codes from the save: 2 means no token or course id, 3 no such
                            // user, 4 no such lecturer, and 5 no such course. Any other code shows
                            // nothing.
                            if (2 == msg) {
                                ToastUtil.getInstance().showToast(context, "没有获取到token或course_id");
                            } else if (3 == msg) {
                                ToastUtil.getInstance().showToast(context, "无此用户");
                            } else if (4 == msg) {
                                ToastUtil.getInstance().showToast(context, "无此讲师");
                            } else if (5 == msg) {
                                ToastUtil.getInstance().showToast(context, "无此课程");
                            }
                        }

                        @Override
                        public void onSuccess(Object object) {
                        }

                        @Override
                        public void onError(Exception e) {
                            ToastUtil.getInstance().showToast(context, context.getResources().getString(R.string.str_net_exception));
                        }
                    });
                    break;
                case R.id.tv_toolbar_title:
                    break;
            }
        }
    }

    /**
     * The list must be a Serializable implementation such as ArrayList, otherwise the cast throws
     * ClassCastException. The course travels as its own extra.
     */
    public static Intent newInstance(Context context, List<MaterialBean> materialBeen, CourseBean courseBean) {
        Intent intent = new Intent(context, CurriSortActivity.class);
        intent.putExtra(MATERIAL_DATAS, (Serializable) materialBeen);
        intent.putExtra(COURSE_BEAN, courseBean);
        return intent;
    }
}
