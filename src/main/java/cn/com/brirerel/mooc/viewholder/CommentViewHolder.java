/*
 * Fills one comment row in a discussion list from a DataModel of type 307, whose object is a
 * Discuss entry and whose extra is a Flag describing the viewer. The constructor looks up the
 * avatar, author, time, content, accept and taken views once. bind then copies the entry's name,
 * content, formatted time and avatar into them, and decides which of the accept button and the
 * taken marker to show. Taps on the accept button go to the PositionClickListener with the
 * button's id and the bound position, while the row itself is registered with this holder as its
 * click handler.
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

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerCommentPark;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.view.RTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentViewHolder extends ClickableViewHolder {

    /**
     * Called from the accept button with R.id.rtv_accept and the bound position; the click handler
     * calls it with no null check.
     */
    private PositionClickListener listener;
    private Context context;
    private final CircleImageView avatarView;
    private final TextView authorView;
    private final TextView timeView;
    private final TextView contentView;
    private final RTextView acceptView;
    private final ImageView takenView;

    public CommentViewHolder(Context context, View itemView, ItemClickListener itemClickListener, PositionClickListener listener) {
        super(itemView, itemClickListener);
        this.context = context;
        this.listener = listener;
        itemView.setOnClickListener(this);
        this.avatarView = itemView.findViewById(R.id.iv_comment_header);
        this.authorView = itemView.findViewById(R.id.tv_comment_author);
        this.timeView = itemView.findViewById(R.id.tv_comment_time);
        this.contentView = itemView.findViewById(R.id.tv_commend_content);
        this.acceptView = itemView.findViewById(R.id.rtv_accept);
        this.takenView = itemView.findViewById(R.id.iv_taked);
    }

    @Override
    public void bind(DataModel model, final int position) {
        // Rows of any other type return before any view is touched, so this holder only renders
        // comment entries.
        if (model.type != 307) {
            return;
        }
        BbsAskerCommentPark.Discuss data = (BbsAskerCommentPark.Discuss) model.object;
        BbsAskerCommentPark.Flag extra = (BbsAskerCommentPark.Flag) model.extra;

        if (data == null) {
            return;
        }
        //昵称
        if (!TextUtils.isEmpty(data.getUserName())) {
            // Empty names and contents are skipped rather than cleared, so these views keep
            // whatever text they held before.
            authorView.setText(data.getUserName());
        }
        //内容
        if (!TextUtils.isEmpty(data.getContent())) {
            contentView.setText(data.getContent());
        }
        //时间
        String created_time = TimeUtils.formatDateTimeFull(data.getCreateTime());
        if (!TextUtils.isEmpty(created_time)) {
            timeView.setText(created_time);
        }

        String headView = data.getPicUrl();
        if (!TextUtils.isEmpty(headView)) {
            // The remote avatar is decoded as a bitmap and shows the default portrait while
            // loading or on error. DiskCacheStrategy.ALL caches both the source and the
            // transformed image on disk.
            Glide.with(avatarView.getContext()).load(headView)
                    .asBitmap()
                    .placeholder(R.drawable.img_head_portrait)
                    .error(R.drawable.img_head_portrait)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(avatarView) {
                        // Wraps the loaded bitmap in a circular RoundedBitmapDrawable instead of
                        // setting it directly.
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(avatarView.getContext().getResources(), bitmap);
                            drawable.setCircular(true);
                            avatarView.setImageDrawable(drawable);
                        }
                    });
        } else {
            ImageLoaderProvider.getLoader().displayResource(avatarView, R.drawable.img_head_portrait);
        }

        // The accept button is shown, with the taken marker hidden, only when isCurrentUser is
        // true and isAccept_bap is false. In both other cases the button is hidden and the marker
        // follows data.isAccept().
        if (extra.isCurrentUser) {//是本人
            if (extra.isAccept_bap) {
                acceptView.setVisibility(View.GONE);
                if (data.isAccept()) {
                    takenView.setVisibility(View.VISIBLE);
                } else {
                    takenView.setVisibility(View.GONE);
                }
            } else {
                acceptView.setVisibility(View.VISIBLE);
                takenView.setVisibility(View.GONE);
            }
        } else {
            acceptView.setVisibility(View.GONE);
            if (data.isAccept()) {
                takenView.setVisibility(View.VISIBLE);
            } else {
                takenView.setVisibility(View.GONE);
            }
        }
        // A new listener is set on every bind so the reported position matches the row currently
        // shown.
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(R.id.rtv_accept, position);
            }
        });
    }

}
