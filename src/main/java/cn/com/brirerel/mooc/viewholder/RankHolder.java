/*
 * Binds one row of a score ranking from a DataModel of type 250 that carries a ScoredItem. Ranks 1
 * to 3 show a gold, silver or copper image. Every other rank shows its number as text in a
 * separate layout. Below that come the name and the score from ScoredItem.parseScore.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.exam.model.ScoredItem;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * Row holder for the ranking list. The view fields are package-private.
 */
public class RankHolder extends ClickableViewHolder {
    private Context context;

    /**
     * Holds the numeric rank text. It is shown whenever rankImage is hidden, and the other way
     * round.
     */
    RelativeLayout rankLayout;
    ImageView rankImage;
    TextView rankView;
    TextView nameView;
    TextView scoreView;
    View divider;

    private ViewClickListener clickListener = new ViewClickListener();

    public RankHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView, listener);

        this.context = context;

        itemView.setOnClickListener(this);

        rankLayout = (RelativeLayout) itemView.findViewById(R.id.ll_text_rank);
        rankImage = (ImageView) itemView.findViewById(R.id.iv_rank_image);
        rankView = (TextView) itemView.findViewById(R.id.tv_rank);
        nameView = (TextView) itemView.findViewById(R.id.tv_rank_name);
        scoreView = (TextView) itemView.findViewById(R.id.tv_rank_score);
        divider = itemView.findViewById(R.id.view_divider);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        if (dataModel.type != 250) {
            return;
        }

        // item must be non-null, because sortOrder is read from it right away.
        ScoredItem item = (ScoredItem) dataModel.object;

        // Every branch sets the visibility of both views, so a reused row never shows a medal and
        // a number together. For example, 7, 0 or a negative value all go to the default branch
        // and show that number.
        switch (item.sortOrder) {
            case 1:
                rankLayout.setVisibility(View.GONE);
                rankImage.setVisibility(View.VISIBLE);
                rankImage.setImageResource(R.drawable.exam_icon_gold);
                break;
            case 2:
                rankLayout.setVisibility(View.GONE);
                rankImage.setVisibility(View.VISIBLE);
                rankImage.setImageResource(R.drawable.exam_icon_silver);
                break;
            case 3:
                rankLayout.setVisibility(View.GONE);
                rankImage.setVisibility(View.VISIBLE);
                rankImage.setImageResource(R.drawable.exam_icon_copper);
                break;
            default:
                rankImage.setVisibility(View.GONE);
                rankLayout.setVisibility(View.VISIBLE);
                // Concatenating "" turns the int into text, so the int is not passed to setText as
                // a resource id.
                rankView.setText(item.sortOrder + "");
                break;
        }

        nameView.setText(item.title);
        // The score text is whatever ScoredItem.parseScore returns, followed by 分.
        scoreView.setText(ScoredItem.parseScore(item) + "分");
    }

    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();

        }
    }
}
