/*
 * Binds course materials to rows of a single layout and implements SortListener, so drag events
 * from SortTouchCallback reorder the backing list. Each row shows a two-digit position number with
 * the material name and its formatted total time. Moves swap entries and animate them, and a full
 * refresh after the drag renumbers the rows.
 */
package cn.com.brirerel.mooc.curriculumsort;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.openlibrary.text.SpannableBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MaterialSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SortListener {
    /**
     * The caller's list, not a copy, so swaps made here are visible to whoever passed it in.
     */
    private List<MaterialBean> items;

    public MaterialSortAdapter(List<MaterialBean> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so onCreateViewHolder always takes the type-1 branch.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = View.inflate(parent.getContext(), R.layout.curri_sort_item, null);
            return new MaterialViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MaterialViewHolder) {
            MaterialViewHolder vh = (MaterialViewHolder) holder;
            MaterialBean material = items.get(position);
            SpannableStringBuilder builder = new SpannableStringBuilder("{index}   {name}");
            // Numbers come from the current position, not from temp_index: position 0 shows "01",
            // 11 shows "12", and 100 shows "101".
            String indexStr = String.format(Locale.getDefault(), "%02d", position + 1);
            CharSequence title = SpannableBuilder.from(builder).put("index", indexStr)
                    .put("name", material.materialName).build();
            vh.label.setText(title);
            // The total time is divided by 1000 using integer division before formatting, so 90500
            // becomes 90.
            vh.timeView.setText(TimeUtils.formatElapsed(material.material_totalTime / 1000L));
            vh.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Swapping keeps the list size unchanged. notifyItemMoved animates without rebinding, so
        // row numbers stay stale until onDragFinished.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int direction) {

    }

    @Override
    public void onDragFinished() {
        // Rebinds every row, so the displayed numbers match the new order.
        notifyDataSetChanged();
    }

    public List<MaterialBean> getItems() {
        return items;
    }
}
