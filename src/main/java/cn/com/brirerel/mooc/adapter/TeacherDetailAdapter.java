/*
 * Builds the rows of the teacher detail and editing screens in a RecyclerView from a list of
 * DataModel, with each row's type field choosing the layout and holder. getItemViewType reads the
 * type, onCreateViewHolder maps it to one of the teacher-section holders, and onBindViewHolder
 * passes the row and position to that holder's bind. setItems and the three RecyclerView callbacks
 * lock on the list itself, and setItems sends no change notification, so callers follow it with
 * one.
 */
package cn.com.brirerel.mooc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.viewholder.AcademicTitleEditViewHolder;
import cn.com.brirerel.mooc.viewholder.TeacherHeadlineViewHolder;
import cn.com.brirerel.mooc.viewholder.AcademicTitleViewHolder;
import cn.com.brirerel.mooc.viewholder.AddProjectHolder;
import cn.com.brirerel.mooc.viewholder.AddWorkHolder;
import cn.com.brirerel.mooc.viewholder.CertificateEditViewHolder;
import cn.com.brirerel.mooc.viewholder.CertificateViewHolder;
import cn.com.brirerel.mooc.viewholder.ClickableViewHolder;
import cn.com.brirerel.mooc.viewholder.DividerHolder;
import cn.com.brirerel.mooc.viewholder.EmptyHolder;
import cn.com.brirerel.mooc.viewholder.EmptyHolder3;
import cn.com.brirerel.mooc.viewholder.ExpandableTextHolder;
import cn.com.brirerel.mooc.viewholder.ProjectExperienceHolder;
import cn.com.brirerel.mooc.viewholder.SectionTitleHolder;
import cn.com.brirerel.mooc.viewholder.SpaceHolder;
import cn.com.brirerel.mooc.viewholder.SpacerHolder;
import cn.com.brirerel.mooc.viewholder.TeacherInfoHolder;
import cn.com.brirerel.mooc.viewholder.TeacherInfoViewHolder;
import cn.com.brirerel.mooc.viewholder.TeacherSubtitleViewHolder;
import cn.com.brirerel.mooc.viewholder.TeacherTitleHolder;
import cn.com.brirerel.mooc.viewholder.TeacherTitleViewHolder;
import cn.com.brirerel.mooc.viewholder.TitleHolder2;
import cn.com.brirerel.mooc.viewholder.WorkExperienceHolder;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Edits made through this field or getItems skip the lock and send no notification to the
     * RecyclerView.
     */
    public List<DataModel> items = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener listener;
    private PositionClickListener itemListener;
    private Context context;

    private boolean loadingMore = false;
    private boolean showFooter = false;

    public TeacherDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public List<DataModel> getItems() {
        return items;
    }

    /**
     * A null list throws from addAll after the old rows are already cleared, and nothing is
     * notified here, so the caller must call notifyDataSetChanged or a narrower notify afterwards.
     */
    public void setItems(List<DataModel> list) {
        synchronized (items) {
            items.clear();
            items.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 150, 152, 155, 158 and 160 all inflate recycleview_item_teacher_header but each
        // gets its own holder class, so the type, not the layout, decides which holder fills it.
        // The holders for 190, 191, 193, 194, 151, 153, 156, 159 and 161 also receive
        // itemListener; the rest get only listener.
        switch (viewType) {
            case 190:
                return new TeacherInfoHolder(context, inflater.inflate(R.layout.recycleview_item_teacher_detail_guide, parent, false), listener, itemListener);
            case 192:
                return new TeacherTitleHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_detail_header, parent, false), listener);
            case 193:
                return new AcademicTitleViewHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_detail_academic, parent, false), listener, itemListener);
            case 194:
                return new CertificateViewHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_detail_certi, parent, false), listener, itemListener);
            case 169:
                return new DividerHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_splitter, parent, false), listener);

            case 191:
                return new ExpandableTextHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_detail_intra, parent, false), listener, itemListener);

            case 150:
                return new TeacherSubtitleViewHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_header, parent, false), listener);
            case 151:
                return new TeacherInfoViewHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_base_info, parent, false), listener, itemListener);
            case 152:
                return new TitleHolder2(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_header, parent, false), listener);
            case 153:
                return new WorkExperienceHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_work_experience, parent, false), listener, itemListener);
            case 154:
                return new AddWorkHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_work_experience_add, parent, false), listener);
            case 155:
                return new SectionTitleHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_header, parent, false), listener);
            case 156:
                return new ProjectExperienceHolder(context, inflater.inflate(R.layout.recycleview_item_teacher_project_experience, parent, false), listener, itemListener);
            case 157:
                return new AddProjectHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_project_experience_add, parent, false), listener);
            case 158:
                return new TeacherTitleViewHolder(context, inflater.inflate(R.layout.recycleview_item_teacher_header, parent, false), listener);
            case 159:
                return new AcademicTitleEditViewHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_academic, parent, false), listener, itemListener);
            case 160:
                return new TeacherHeadlineViewHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_header, parent, false), listener);
            case 161:
                return new CertificateEditViewHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_certificate, parent, false), listener, itemListener);
            case 170:
                return new SpacerHolder(context,
                        inflater.inflate(R.layout.recycleview_item_teacher_padding_splitter, parent, false), listener);

            // 1120 and 1000 build the same empty-state and splitter rows, with the same layouts,
            // as MixedItemAdapter does.
            case 1120:
                return new EmptyHolder(context, inflater.inflate(R.layout.recycleview_item_empty, parent, false), listener);

            case 1000:
                return new SpaceHolder(context, inflater.inflate(R.layout.recycleview_item_splitter, parent, false), 20, listener);

        }
        // Types with no case fall out of the switch and reach this line, so an unknown type still
        // gets a holder with the unknown-row layout instead of null.
        return new EmptyHolder3(context, inflater.inflate(R.layout.recycleview_item_unknown, parent, false), listener);
    }

    /**
     * The listener is read only when a holder is constructed, so holders built before this call
     * got the earlier value, which is null until the first call; the same holds for
     * setItemListener.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemListener(PositionClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        synchronized (items) {
            // Every holder here must extend ClickableViewHolder or the cast throws
            // ClassCastException; the row is read under the same lock that setItems holds while it
            // refills the list.
            ClickableViewHolder viewHolder = (ClickableViewHolder) holder;
            viewHolder.bind(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        synchronized (items) {
            // Read under the lock so the count is not taken while setItems is between clearing and
            // refilling the list.
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        synchronized (items) {
            // A position outside the list throws IndexOutOfBoundsException, which happens if rows
            // are removed without telling the RecyclerView.
            return items.get(position).type;
        }
    }
}
