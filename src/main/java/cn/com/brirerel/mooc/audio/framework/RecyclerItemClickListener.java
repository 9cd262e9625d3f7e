package cn.com.brirerel.mooc.audio.framework;

/**
 * Tap on a row of the play list, reported with the row's position.
 */
public interface RecyclerItemClickListener {
    void onRecyclerItemClick(int position);
}
