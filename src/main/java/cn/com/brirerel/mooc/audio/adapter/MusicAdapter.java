/*
 * Binds a list of VideoBean items to PlayListViewHolder rows and passes taps on to a
 * RecyclerItemClickListener. It keeps the caller's list reference, so the caller's changes appear
 * once it calls notifyDataSetChanged. Each row shows its index and the item's name.
 */
package cn.com.brirerel.mooc.audio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.audio.framework.RecyclerItemClickListener;
import cn.com.brirerel.mooc.audio.ui.PlayListViewHolder;
import cn.com.brirerel.mooc.bean.VideoBean;

import java.util.List;
import java.util.Random;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<VideoBean> videoList=null;
	private Context context;
	private Random random=new Random();
	/**
	 * Holds the most recently bound row and is overwritten on every bind.
	 */
	private PlayListViewHolder currentHolder=null;
	private RecyclerItemClickListener itemClickListener;

	public MusicAdapter(List<VideoBean> videoList,Context context,RecyclerItemClickListener itemClickListener){
		this.videoList=videoList;
		this.context=context;
		this.itemClickListener=itemClickListener;
	}

	@Override
	public int getItemCount() {
		// An empty list gives zero rows.
		return videoList.size()>0 ? videoList.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view= LayoutInflater.from(context).inflate(R.layout.list_item_music_no_layout,parent,false);
			return new PlayListViewHolder(view,itemClickListener);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		VideoBean model=videoList.get(position);
		// Null entries leave the recycled row showing its old text.
		if(model!=null){
			currentHolder= (PlayListViewHolder) holder;
			currentHolder.getPlayButton().setText(position+"");
			currentHolder.getSingerView().setText(model.name);
			currentHolder.getNameView().setText(model.name);
		}
	}


	@Override
	public int getItemViewType(int position) {
		// The first row gets type 0 and the rest get type 1, but onCreateViewHolder inflates the
		// same layout for both.
		return (position) ==0 ? 0 : 1;
	}
}
