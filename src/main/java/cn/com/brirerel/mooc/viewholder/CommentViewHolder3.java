/*
 * Renders one comment row for type-221 models from a CommentBean: the author avatar, name, date,
 * text, star rating and a delete icon. The avatar is loaded through Glide as a bitmap and drawn as
 * a circle, or a default portrait is shown when there is no URL. A tap on the delete icon goes to
 * the PositionClickListener with the position captured at bind time. A tap on the row goes to the
 * holder's own listener.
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
import cn.com.brirerel.mooc.bean.CommentBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.view.RatingBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentViewHolder3 extends ClickableViewHolder {

    private Context context;

    private CircleImageView headerImage;
    private TextView authorText;
    private TextView timeText;
    private TextView contentText;
    private ImageView deleteImage;
    private RatingBar ratingBar;

    private PositionClickListener callback;

    public CommentViewHolder3(Context context, View itemView, ItemClickListener itemListener, PositionClickListener callback) {
        super(itemView, itemListener);
        this.context = context;
        this.callback = callback;
        itemView.setOnClickListener(this);

        ratingBar = (RatingBar) itemView.findViewById(R.id.rb_comment);
        // The bar is set non-clickable once here, so bind only sets its star value.
        ratingBar.setmClickable(false);
        contentText = (TextView) itemView.findViewById(R.id.tv_commend_content);
        timeText = (TextView) itemView.findViewById(R.id.tv_commend_time);
        authorText = (TextView) itemView.findViewById(R.id.tv_comment_author);
        headerImage = (CircleImageView) itemView.findViewById(R.id.iv_comment_header);
        deleteImage = (ImageView) itemView.findViewById(R.id.iv_comment_delete);
    }

    @Override
    public void bind(DataModel model, final int position) {
        if (model.type != 221) {
            return;
        }

        CommentBean cb = (CommentBean) model.object;

        if (!TextUtils.isEmpty(cb.comment_author_picture)) {
            // Loading asBitmap into a custom BitmapImageViewTarget lets setResource wrap the
            // decoded bitmap in a circular RoundedBitmapDrawable before display. Both placeholder
            // and error fall back to the default portrait.
            Glide.with(headerImage.getContext())
                    .load(cb.comment_author_picture)
                    .asBitmap()
                    .placeholder(R.drawable.img_head_portrait)
                    .error(R.drawable.img_head_portrait)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(headerImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(headerImage.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            headerImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            // Without a URL the default portrait is shown, so a recycled row does not keep the
            // previous author's picture.
            ImageLoaderProvider.getLoader().displayResource(headerImage, R.drawable.img_head_portrait);
        }

        if (!TextUtils.isEmpty(cb.comment_author_name)) {
            authorText.setText(cb.comment_author_name);
        } else {
            // An empty author name shows 匿名 (anonymous).
            authorText.setText("匿名");
        }

        // Defaults to now, so a comment_date that fails to parse, such as "abc", still shows the
        // current time rather than a blank.
        long date = System.currentTimeMillis();

        if (!TextUtils.isEmpty(cb.comment_date)) {
            try {
                // The string is parsed as a long and handed to TimeUtils.formatDate.
                date = Long.parseLong(cb.comment_date);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String time = TimeUtils.formatDate(date);
            timeText.setText(time);
        } else {
            // Only an empty date clears the label.
            timeText.setText("");
        }

        if (!TextUtils.isEmpty(cb.comment_content)) {
            contentText.setText(cb.comment_content);
        } else {
            contentText.setText("");
        }

        if (cb.is_permisson) {
            deleteImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the row layout is the same whether or not
            // deletion is permitted.
            deleteImage.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on each bind and replaces the previous item's. It reports action 0
        // with this bind's position, and a null callback makes the tap do nothing.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(0, position);
                }
            }
        });

        ratingBar.setStar(cb.comment_star);
    }

    private ViewIdClickListener clickListener = new ViewIdClickListener();

    private class ViewIdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
        }
    }
}
