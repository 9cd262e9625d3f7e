/*
 * Shows a course's catalogue: a tab row, a course row and one row per material. It also keeps
 * selectedPosition, which is used to scroll the list toward the chosen material. onCreateView
 * builds a DataAdapter with the download manager, then setupRecyclerView asks the host
 * CourseParticularsActivity for its current material and calls initData. initData builds the rows
 * and posts message 100, so CatalogHandler runs smoothScrollToSelection on the main looper.
 * setSelection later re-marks which material is selected and posts 101 for restoreScroll. Both
 * scroll paths read selectedPosition, layoutManager and recyclerView, so they need the view to
 * exist.
 */
package cn.com.brirerel.mooc.main_update.labs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.Logger;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CatalogCourseFragment extends Fragment {
    private Activity activity;
    private RecyclerView recyclerView;
    private List<DataModel> dataModels;
    private List<MaterialBean> materials;
    private DataAdapter adapter;
    private CourseBean courseBean;
    private LinearLayoutManager layoutManager;
    private DownloadManager downloadManager;

    private CatalogHandler handler;
    private ItemClickListener listener;
    /**
     * Holds the matched material's adapter index plus one. initData sets it to 0 when nothing
     * matches; the scroll code treats it as the target row.
     */
    public int selectedPosition = 0;
    /**
     * Set only in setSelection and read by restoreScroll, where a nonzero value makes it jump to
     * that offset instead of computing a scroll.
     */
    public int scrollY = 0;

    /**
     * Null until initData has run; afterwards it is the list the adapter shows.
     */
    public List<DataModel> getDataModels() {
        return dataModels;
    }

    /**
     * The course and the materials list travel in the arguments Bundle, so the cast throws if the
     * list implementation isn't Serializable. The listener is set on the field rather than stored
     * in the Bundle.
     */
    public static CatalogCourseFragment newInstance(CourseBean courseBean, List<MaterialBean> materials, ItemClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("list_material", (Serializable) materials);
        bundle.putSerializable("course_bean", courseBean);
        CatalogCourseFragment fragment = new CatalogCourseFragment();
        fragment.listener = listener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.courseBean = (CourseBean) getArguments().getSerializable("course_bean");
        this.materials = (List<MaterialBean>) getArguments().getSerializable("list_material");
        // CatalogHandler dereferences getContext(), so the fragment must already be attached here.
        handler = new CatalogHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        // Tells RecyclerView that adapter changes don't alter its own size, so a data change
        // doesn't force the parent to lay out again.
        recyclerView.setHasFixedSize(true);

        downloadManager = DownLoadService.getDownloadManager(getActivity());
        adapter = new DataAdapter(getActivity(), downloadManager);
        adapter.setListener(listener);

        // initData runs from setupRecyclerView, after the adapter exists, so the first rows reach
        // the adapter directly.
        setupRecyclerView();
        return view;
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
            }
        });

        // The host activity must be CourseParticularsActivity or this cast throws. A null material
        // or a blank ID falls back to an empty selection, which leaves selectedPosition at 0.
        MaterialBean materialBean = ((CourseParticularsActivity) activity).getMaterialBean();
        if (materialBean != null && !TextUtils.isEmpty(materialBean.materialID)) {
            initData(materialBean.materialID);
        } else {
            initData("");
        }
    }

    /**
     * Example: materials A, B and C, with selectMaterialID equal to B's ID. The tab and course
     * rows bring the count to 2. A adds 1 (3), B matches and adds 1 (4), and C adds nothing. B
     * sits at adapter index 3, so selectedPosition ends one past the matched row. Without any
     * match the count is reset to 0.
     */
    private void initData(String selectMaterialID) {

        Logger.e("示例应用_视频选择测试__", "CatalogCourseFragment ::: initData :: materialID :: " + selectMaterialID);
        Logger.e("示例应用_详情页UI__", "initData : 详情页目录fragment重构");

        selectedPosition = 0;
        dataModels = new ArrayList<>();
        boolean exists = false;

        DataModel tab = new DataModel();
        tab.type = 1000;
        tab.object = 10;
        dataModels.add(tab);
        ++selectedPosition;

        DataModel courseDate = new DataModel();
        courseDate.type = 70;
        courseDate.object = courseBean;

        dataModels.add(courseDate);
        ++selectedPosition;

        if (materials != null && materials.size() > 0) {
            for (int i = 0; i < materials.size(); i++) {
                DataModel model = new DataModel();
                model.type = 71;
                MaterialBean materialBean = materials.get(i);
                // The flag is cleared before bits are ORed in, so repeated initData calls don't
                // pile up bits from earlier passes.
                materialBean.positionFlag = 0;
                if (i == 0) {
                    materialBean.positionFlag = materialBean.positionFlag | 1;
                }
                int nextPosition = i + 1;
                if (nextPosition == materials.size()) {
                    materialBean.positionFlag = materialBean.positionFlag | 2;
                }
                // Middle materials take bit 2 or 4 from the next material's chapterType. Example
                // with four materials: flags 1, 2 or 4, 2 or 4, 2. A single material gets 1 | 2 = 3.
                if (i != 0 && i != materials.size() - 1) {
                    nextPosition = i + 1;
                    if (nextPosition > 1 && nextPosition < materials.size()) {
                        MaterialBean next_material_bean = materials.get(nextPosition);
                        if (!TextUtils.isEmpty(next_material_bean.chapterType) && next_material_bean.chapterType.equalsIgnoreCase("1")) {
                            materialBean.positionFlag = materialBean.positionFlag | 2;
                        } else
                            materialBean.positionFlag = materialBean.positionFlag | 4;
                    }
                }

                model.object = materialBean;
                dataModels.add(model);
                if (!TextUtils.isEmpty(materialBean.materialID) && !TextUtils.isEmpty(selectMaterialID) && selectMaterialID.equalsIgnoreCase(materialBean.materialID)) {
                    exists = true;
                    ++selectedPosition;
                }
                if (!exists) {
                    ++selectedPosition;
                }

            }
        }

        if (!exists) {
            selectedPosition = 0;
        }

        if (adapter != null) {
            adapter.swapItems(dataModels);
            adapter.notifyDataSetChanged();
        }
        // Posting 100 moves smoothScrollToSelection to a later turn of the main looper instead of
        // running it inside initData.
        handler.obtainMessage(100).sendToTarget();

    }

    /**
     * A match gives the same one-past-the-row value as initData. Unlike initData, a miss does not
     * reset selectedPosition: every row is counted, so two fixed rows plus five materials with no
     * match end at 7. dataModels is iterated directly, so initData must have run first.
     */
    public void setSelection(String materialID) {

        Logger.e("示例应用_视频选择测试__", "CatalogCourseFragment ::: setSelection ::materialID :: " + materialID);
        scrollY = recyclerView.getScrollY();
        Logger.e("示例应用_视频选择测试__", "CatalogCourseFragment ::: setSelection ::scrollY :: " + scrollY);
        selectedPosition = 0;
        boolean exists = false;
        for (DataModel dataModel : dataModels) {
            if (dataModel.type == 71) {
                MaterialBean materialBean = (MaterialBean) dataModel.object;
                // A blank ID on either side skips the row, and that row keeps its old selection
                // flag. A blank row ID is still counted, as in initData. With a blank argument
                // every flag stays as it was and selectedPosition stops at 2 for the fixed rows.
                if (TextUtils.isEmpty(materialID) || TextUtils.isEmpty(materialBean.materialID)) {
                    if (!exists && !TextUtils.isEmpty(materialID)) {
                        ++selectedPosition;
                    }
                    continue;
                }
                // IDs are compared case-insensitively. Every compared row that doesn't match is
                // cleared, including rows after the match.
                if (materialBean.materialID.equalsIgnoreCase(materialID)) {
                    exists = true;
                    ++selectedPosition;
                    materialBean.selection = true;
                } else {
                    materialBean.selection = false;
                    if (!exists) {
                        ++selectedPosition;
                    }
                }
            } else {
                if (!exists) {
                    ++selectedPosition;
                }
            }
        }


        Logger.e("示例应用_视频选择测试__", "CatalogCourseFragment ::: setSelection :: position :: " + selectedPosition);
        Logger.e("示例应用_视频选择测试__", "CatalogCourseFragment ::: notifyDataSetChanged");
        if (adapter != null) {
            adapter.swapItems(dataModels);
            adapter.notifyDataSetChanged();
        }
        // Message 101 leads to restoreScroll rather than the plain scroll used after initData.
        handler.obtainMessage(101).sendToTarget();

    }

    /**
     * The Runnable is posted, so it runs after the handling of message 101 has returned. With a
     * nonzero scrollY it jumps straight to that offset; otherwise it repeats the visible-range
     * scroll of smoothScrollToSelection.
     */
    private void restoreScroll() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only setSelection assigns scrollY, and nothing here resets it, so one nonzero
                // reading keeps later restores jumping to that value.
                if (scrollY != 0) {
                    recyclerView.scrollTo(0, scrollY);
                } else {
                    try {
                        int firstRealVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastRealVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        View itemView = recyclerView.findViewHolderForAdapterPosition(firstRealVisibleItemPosition).itemView;
                        // Row height is estimated from the first visible row alone, measured with
                        // an exact width of 0 and unbounded height. It is then applied to every
                        // row between the visible edge and the target.
                        itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int measuredHeight = itemView.getMeasuredHeight();
                        // Example: with the last visible row at 8, selectedPosition 11 and a row
                        // height of 120, this calls smoothScrollBy(0, 360). With the first visible
                        // row at 5 and selectedPosition 2 it scrolls by -360, upward. Between the
                        // two bounds nothing scrolls.
                        if (selectedPosition >= lastRealVisibleItemPosition) {
                            //item在屏幕下方
                            int offset = selectedPosition - lastRealVisibleItemPosition;
                            int scroll_to = offset * measuredHeight;
                            recyclerView.smoothScrollBy(0, scroll_to);
                        } else if (selectedPosition <= firstRealVisibleItemPosition) {
                            int offset = selectedPosition - firstRealVisibleItemPosition;
                            int scroll_to = offset * measuredHeight;
                            //item在屏幕上方
                            recyclerView.smoothScrollBy(0, scroll_to);
                        }

                    } catch (Exception e) {
                        // A missing view holder, for instance when no row is laid out, throws
                        // above and is only printed here, so the scroll is skipped.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs after initData, where no saved offset applies, so it always uses the visible-range
     * estimate; failures are printed and skipped in the same way.
     */
    private void smoothScrollToSelection() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int firstRealVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastRealVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    View itemView = recyclerView.findViewHolderForAdapterPosition(firstRealVisibleItemPosition).itemView;
                    itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int measuredHeight = itemView.getMeasuredHeight();
                    if (selectedPosition >= lastRealVisibleItemPosition) {
                        //item在屏幕下方
                        int offset = selectedPosition - lastRealVisibleItemPosition;
                        int scroll_to = offset * measuredHeight;
                        recyclerView.smoothScrollBy(0, scroll_to);
                    } else if (selectedPosition <= firstRealVisibleItemPosition) {
                        int offset = selectedPosition - firstRealVisibleItemPosition;
                        int scroll_to = offset * measuredHeight;
                        //item在屏幕上方
                        recyclerView.smoothScrollBy(0, scroll_to);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static class CatalogHandler extends Handler {
        /**
         * Weak reference, so queued messages don't keep the fragment alive; they are dropped once
         * it has been collected.
         */
        WeakReference<CatalogCourseFragment> fragment;

        public CatalogHandler(CatalogCourseFragment fragment) {
            super(fragment.getContext().getMainLooper());
            this.fragment = new WeakReference<CatalogCourseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CatalogCourseFragment catalogCourseFragment = fragment.get();
            if (catalogCourseFragment == null)
                return;

            // 100 is posted by initData and 101 by setSelection.
            if (msg.what == 100) {
                catalogCourseFragment.smoothScrollToSelection();
            } else if (msg.what == 101) {
                catalogCourseFragment.restoreScroll();
            }

        }
    }
}
