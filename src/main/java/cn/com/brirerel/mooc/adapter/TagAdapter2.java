/*
 * Shows a list of tags in an AdapterView, inflating tag_item for each position and putting the
 * row's text into its tv_tag. Rows may be plain Strings or TagBeans; rows of any other type show
 * the layout's own text. Every position reports as enabled, and each item's id is its position.
 */
package cn.com.brirerel.mooc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import cn.com.brirerel.mooc.view.ItemEnabledChecker;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter2<T> extends BaseAdapter implements ItemEnabledChecker {

    private final List<T> items;
    private final List<T> pendingItems;
    private final Context context;

    public TagAdapter2(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.pendingItems = new ArrayList<>();
    }

    @Override
    public boolean isItemEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call and convertView is ignored, so rows are never
        // recycled.
        View view = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
        TextView tagTv = (TextView) view.findViewById(R.id.tv_tag);
        Object object = items.get(position);
        if (object instanceof String) {
            tagTv.setText((String) object);
        }
        if (object instanceof TagBean) {
            TagBean tagBean = (TagBean) object;
            // A TagBean with a null or empty tag_name leaves the text as the layout sets it.
            if (!TextUtils.isEmpty(tagBean.tag_name)) {
                tagTv.setText(tagBean.tag_name);
            }
        }
        return view;
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        // Clearing first and then calling addItems gives a single notifyDataSetChanged for the
        // whole swap.
        this.items.clear();
        this.addItems(items);
    }

    public List<T> getItems() {
        return items;
    }

}
