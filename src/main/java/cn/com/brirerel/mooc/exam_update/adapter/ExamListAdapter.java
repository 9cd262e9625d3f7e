/*
 * Adapts a list of DataModel items to a RecyclerView, picking the view holder from each item's
 * type: 7 gets an exam row, 1120 the empty row, and anything else a fallback row. Reads and the
 * setItems copy all lock on the items list.
 */
package cn.com.brirerel.mooc.exam_update.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.viewholder.ClickableViewHolder;
import cn.com.brirerel.mooc.viewholder.EmptyHolder;
import cn.com.brirerel.mooc.viewholder.EmptyHolder3;
import cn.com.brirerel.mooc.viewholder.ExamineViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and changed in place by setItems; callers must notify the adapter themselves after
     * changing it.
     */
    public List<DataModel> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    private ItemClickListener itemListener;

    private boolean editable = true;


    public ExamListAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setClickEnabled(boolean e) {
        editable = e;
    }

    public List<DataModel> getItems() {
        return items;
    }

    /**
     * Copies entries into the existing list rather than swapping the reference, so the lock object
     * stays the same; a null argument throws NullPointerException when the loop starts.
     */
    public synchronized void setItems(List<DataModel> object) {
        synchronized (items) {
            items.clear();
            for (DataModel utem : object) {
                items.add(utem);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        switch (i) {

            case 7:
                viewHolder = new ExamineViewHolder(context, inflater.inflate(R.layout.recycleview_item_examine_new, viewGroup, false), itemListener);
                break;
            case 1120:
                viewHolder = new EmptyHolder(context, inflater.inflate(R.layout.recycleview_item_empty, viewGroup, false), itemListener);
                break;
            default:
                viewHolder = new EmptyHolder3(context, inflater.inflate(R.layout.recycleview_item_unknown, viewGroup, false), itemListener);
                break;
        }
        return viewHolder;

    }

    /**
     * Must be set before holders are created, since the listener is handed to each holder's
     * constructor; holders made earlier received the previous value.
     */
    public void setOnItemClickListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        synchronized (items) {
            // Every holder type created above must be a ClickableViewHolder, or this cast fails.
            ClickableViewHolder holder = (ClickableViewHolder) viewHolder;
            holder.bind(items.get(i), i);
        }
    }

    @Override
    public int getItemCount() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        synchronized (items) {
            return items.get(position).type;
        }
    }
}
