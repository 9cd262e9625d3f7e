/*
 * Backs a ListView of plain strings, where each row shows the trimmed text next to its one-based
 * number in a circle. A row is drawn in orange when its number equals selectedPosition, and every
 * other row is drawn in gray. getView reuses recycled row views through a ViewHolder kept in the
 * view's tag, so each row view is inflated and searched only once.
 */
package cn.com.brirerel.mooc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;

import java.util.List;

public class BookListAdapter extends BaseAdapter{

    private final List<String> items;
    private final Context context;
    /**
     * Row numbering here is one-based. The row at zero-based position p is highlighted when p
     * equals selectedPosition - 1.
     */
    private int selectedPosition;

    public BookListAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means there is no recycled row. The holder is built and stored as the tag so
        // that later calls can fetch it with getTag instead of calling findViewById again.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_book, null);
            holder.text = (TextView) view.findViewById(R.id.tv_item_book);
            holder.position = (TextView) view.findViewById(R.id.tv_position);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String text = items.get(position).trim();
        holder.text.setText(text);
        // Converts the zero-based position into the shown number, so position 0 reads "1".
        holder.position.setText("" + (position + 1));
        if (position == selectedPosition - 1) {
            holder.text.setTextColor(context.getResources().getColor(R.color.colorOrange));
            holder.position.setBackgroundResource(R.drawable.shape_circle_orange);
        } else {
            // Resetting to gray here matters because a recycled view may still carry the orange
            // look of the row it showed before.
            holder.text.setTextColor(context.getResources().getColor(R.color.colorLightBlack));
            holder.position.setTextColor(context.getResources().getColor(R.color.colorLightBlack));
            holder.position.setBackgroundResource(R.drawable.shape_circle_gray);
        }
        Log.d("BookListAdapter", text);
        return view;
    }

    public final class ViewHolder{
        public TextView text;
        public TextView position;
    }
}
