/*
 * Shows Tag items as rows with a name and a checked or unchecked icon, chosen by each tag's
 * selected flag. Row taps go to the ItemClickListener with the holder's position. The adapter
 * never changes selected itself, so a caller must update the tag and then call setTags or notify
 * to redraw. setTags replaces the list and refreshes all rows.
 */
package cn.com.brirerel.mooc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.Tag;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter {

    private List<Tag> tags;
	private Context context;

	public void setTags(List<Tag> tags){
		this.tags = tags;
		notifyDataSetChanged();
	}

	public List<Tag> getTags(){
		return tags;
	}

	private ItemClickListener listener;
	public TagAdapter(Context context, List<Tag> tags, ItemClickListener listener){
		this.tags = tags;
		this.context = context;
		this.listener = listener;
	}

	static class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private ItemClickListener listener;
		private TextView nameView;
		private ImageView selectView;
		/**
		 * The click handler is set once per holder and reads the position only when a click
		 * happens.
		 */
		public TagViewHolder(View view, ItemClickListener listener) {
			super(view);
			nameView = (TextView) view.findViewById(R.id.tv_tag_name);
			selectView = (ImageView) view.findViewById(R.id.iv_select);
			this.listener = listener;
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if(listener != null){
				listener.onItemClick(v, getPosition());
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TagViewHolder(
				LayoutInflater.from(context).inflate(R.layout.item_curriculum_category, parent, false), 
				listener);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TagViewHolder viewHolder = (TagViewHolder)holder;
		final Tag tag = tags.get(position);

		// An empty name clears the text, so a recycled row does not show a stale name.
		if(!TextUtils.isEmpty(tag.name)){
			viewHolder.nameView.setText(tag.name);
		}else{
			viewHolder.nameView.setText("");
		}
		// Both branches set an icon, so a recycled row never keeps the previous tag's state.
		if(tag.selected){
			viewHolder.selectView.setImageResource(R.drawable.icon_cache_chouce);
		}else{
			viewHolder.selectView.setImageResource(R.drawable.icon_cache_uncheck);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		if(tags != null){
			return tags.size();
		}
		return 0;
	}

}
