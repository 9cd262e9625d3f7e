/*
 * Holds the three text views of one play-list row, which the adapter fills through the getters,
 * and reports a tap anywhere on the row to a RecyclerItemClickListener as the holder's position.
 */
package cn.com.brirerel.mooc.audio.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.audio.framework.RecyclerItemClickListener;

public class PlayListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView playButton, nameView, singerView;
    private RecyclerItemClickListener listener;

    public TextView getPlayButton() {
        return playButton;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getSingerView() {
        return singerView;
    }

    /**
     * The listener is stored before bindViews registers this holder as the row's click handler;
     * onClick uses it with no null check, so it must not be null.
     */
    public PlayListViewHolder(View itemView, RecyclerItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        playButton = (TextView) itemView.findViewById(R.id.list_item_play);
        nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
        singerView = (TextView) itemView.findViewById(R.id.tv_item_singer);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onRecyclerItemClick(getPosition());
    }
}
