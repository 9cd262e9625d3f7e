/*
 * Binds a list of strings to RecyclerView rows, one TextView per row. The constructor keeps the
 * given list. onCreateViewHolder inflates a row and wraps it in TitleViewHolder, and
 * onBindViewHolder writes the string at the row's position into that holder's title view.
 */
package cn.com.brirerel.mooc.deprected_package;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;

import java.util.List;

@Deprecated
public class ItemTextAdapter extends RecyclerView.Adapter {
    private Context context;
    private TitleViewHolder holder;
    private List<String> items;
    public ItemTextAdapter(Context context,List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so it gets no layout parameters from the
        // RecyclerView parent.
        View view = View.inflate(context, R.layout.item_ification_class, null);
        holder = new TitleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        this.holder = (TitleViewHolder) holder;
        this.holder.titleView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {


        TextView titleView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }
}
