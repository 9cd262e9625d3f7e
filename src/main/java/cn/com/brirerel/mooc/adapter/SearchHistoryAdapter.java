/*
 * Lists saved search keywords in a RecyclerView, one row per SearchBean. A tap on a row goes to
 * the ItemClickListener with the holder's position. A tap on the row's clear icon goes to the
 * PositionClickListener with code 110 and the bound position. setKeywords replaces the list
 * reference and refreshes every row, and getItemCount treats a null list as empty.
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

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.sqlite.beans.SearchBean;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private List<SearchBean> keywords;
	private Context context;

	public void setKeywords(List<SearchBean> keywords){
		this.keywords = keywords;
		notifyDataSetChanged();
	}

	public List<SearchBean> getKeywords(){
		return keywords;
	}

	private ItemClickListener listener;
	private PositionClickListener callback;
	public SearchHistoryAdapter(Context context, List<SearchBean> keywords, ItemClickListener listener, PositionClickListener callback){
		this.keywords = keywords;
		this.context = context;
		this.listener = listener;
        this.callback = callback;
	}

    static class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ItemClickListener listener;
        private TextView keywordView;
        private ImageView clearView;
        /**
         * The row click handler is set once per holder, at creation, and reads the holder's
         * position only when a click happens.
         */
        public SearchViewHolder(View view, ItemClickListener listener) {
            super(view);
            keywordView = (TextView) view.findViewById(R.id.tv_search_keywords);
            clearView = (ImageView) view.findViewById(R.id.iv_search_x);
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
		return new SearchViewHolder(
				LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false), 
				listener);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		SearchViewHolder viewHolder = (SearchViewHolder)holder;
		SearchBean searchBean = keywords.get(position);

		// A null or empty keyword is written as empty text, so a recycled row does not keep an old
		// keyword.
		if(!TextUtils.isEmpty(searchBean.keyword)){
			viewHolder.keywordView.setText(searchBean.keyword);
		} else {
			viewHolder.keywordView.setText("");
		}
		// The listener is set again on every bind, replacing the old one, so the captured position
		// matches the data just shown.
		viewHolder.clearView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					// Code 110 is what this adapter sends for a clear request, together with the
					// row position.
					callback.onClick(110, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		if(keywords != null){
			return keywords.size();
		}
		return 0;
	}

}
