/*
 * Fills one leaderboard row from a UserRankBean.RankList carried by a DataModel of type 310: a
 * name, a ranking sentence, a place badge, a class-hour figure and a round avatar. The constructor
 * looks up the child views and makes the holder the item's click listener. Bind runs only for
 * matching, non-null models and otherwise leaves the row as it was.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.main_update.UserRankBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankHolder2 extends ClickableViewHolder {

    private Context context;
    private final CircleImageView rankHeader;
    private final TextView nameText;
    private final TextView contentText;
    private final TextView hourText;
    private final ImageView rankIcon;
    private final TextView rankText;

    public RankHolder2(Context context, View itemView, ItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);

        rankHeader = (CircleImageView) itemView.findViewById(R.id.iv_rank_header);
        nameText = (TextView) itemView.findViewById(R.id.tv_rank_name);
        contentText = (TextView) itemView.findViewById(R.id.tv_rank_content);
        hourText = (TextView) itemView.findViewById(R.id.tv_course_hour);
        rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank);
        rankText = (TextView) itemView.findViewById(R.id.tv_rank);
    }

    @Override
    public void bind(DataModel object, int position) {

        if (object.type != 310) {
            return;
        }
        UserRankBean.RankList rankList = (UserRankBean.RankList) object.object;
        if (rankList == null) {
            return;
        }

        // An empty name or time clears its field, so a recycled row shows no earlier text there.
        if (!TextUtils.isEmpty(rankList.getName())) {
            nameText.setText(rankList.getName());
        } else {
            nameText.setText("");
        }
        // A ranking of "1", "2" or "3" shows the matching medal image and hides the number text.
        // Any other value hides the image and shows the raw ranking, so "7" gives "第7名" in the
        // content text and "7" in the badge. An empty ranking changes none of these three views.
        if (!TextUtils.isEmpty(rankList.getRanking())) {
            contentText.setText("第"+ rankList.getRanking() + "名");
            if (rankList.getRanking().equalsIgnoreCase("1")) {
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.INVISIBLE);
                rankIcon.setImageResource(R.drawable.icon_the_first);
            } else if (rankList.getRanking().equalsIgnoreCase("2")) {
               rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.INVISIBLE);
                rankIcon.setImageResource(R.drawable.icon_the_second);
            } else if (rankList.getRanking().equalsIgnoreCase("3")) {
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.INVISIBLE);
                rankIcon.setImageResource(R.drawable.icon_the_third);
            } else {
                rankIcon.setVisibility(View.INVISIBLE);
                rankText.setVisibility(View.VISIBLE);
                rankText.setText(rankList.getRanking());
            }
        }
        // A time of "12" shows as "12课时".
        if (!TextUtils.isEmpty(rankList.getTime())) {
            hourText.setText(rankList.getTime() + "课时");
        } else {
            hourText.setText("");
        }

        if (!TextUtils.isEmpty(rankList.getPic())) {
            // The avatar is loaded as a bitmap, with the default header image used as placeholder
            // and on error. Both the source and the transformed result are cached on disk.
            Glide.with(rankHeader.getContext())
                    .load(rankList.getPic())
                    .asBitmap()
                    .placeholder(R.drawable.icon_user_header)
                    .error(R.drawable.icon_user_header)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(rankHeader) {
                        // Instead of setting the bitmap as it is, the target wraps it in a
                        // RoundedBitmapDrawable marked circular, so the loaded picture is clipped
                        // to a circle.
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            RoundedBitmapDrawable drawable =
                                    RoundedBitmapDrawableFactory.create(rankHeader.getContext().getResources(), bitmap);
                            drawable.setCircular(true);
                            rankHeader.setImageDrawable(drawable);
                        }
                    });
        } else {
            // Clearing first cancels any load still running for this view from an earlier binding,
            // so that load cannot later replace the default header set next.
            Glide.clear(rankHeader);
            rankHeader.setImageResource(R.drawable.icon_user_header);
        }

    }
}
