/*
 * Binds a type 306 row to a forum discussion entry: author, content, day-formatted time and a
 * round avatar. The avatar is loaded by Glide as a bitmap and wrapped in a circular drawable.
 * Without a URL, the default portrait is shown through the shared image loader.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bbs.bean.BbsShareCommentPark;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentViewHolder2 extends ClickableViewHolder {

    private Context context;
    private final CircleImageView headImage;
    private final TextView authorView;
    private final TextView contentView;
    private final TextView timeView;

    public CommentViewHolder2(Context context, View itemView, ItemClickListener listener) {

        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);

        headImage = (CircleImageView) itemView.findViewById(R.id.iv_comment_header);
        authorView = (TextView) itemView.findViewById(R.id.tv_comment_author);
        timeView = (TextView) itemView.findViewById(R.id.tv_comment_time);
        contentView = (TextView) itemView.findViewById(R.id.tv_commend_content);
    }

    @Override
    public void bind(DataModel data, int position) {

        if (data.type != 306) return;

        BbsShareCommentPark.Discuss discuss = (BbsShareCommentPark.Discuss) data.object;
        if (discuss == null){
            return;
        }

        // Author, content and time are set only when non-empty, so a recycled row can keep text
        // from an earlier entry.
        if (!TextUtils.isEmpty(discuss.getUserName())){
            authorView.setText(discuss.getUserName());
        }
        if (!TextUtils.isEmpty(discuss.getContent())){
            contentView.setText(discuss.getContent());
        }
        if (!TextUtils.isEmpty(discuss.getTime())){
            // The time string is parsed as a long. A non-numeric value throws
            // NumberFormatException, which bind does not catch.
            timeView.setText(TimeUtils.formatDay(Long.parseLong(discuss.getTime())));
        }

        String url = discuss.getPic();
        // The same default portrait serves as the placeholder, the load-error image and the no-URL
        // image. DiskCacheStrategy.ALL keeps the loaded images in Glide's disk cache.
        if (!TextUtils.isEmpty(url)) {
            // 头像裁成圆形显示
            Glide.with(headImage.getContext()).load(url)
                    .asBitmap()
                    .placeholder(R.drawable.img_head_portrait)
                    .error(R.drawable.img_head_portrait)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(headImage) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            // asBitmap makes Glide hand a Bitmap here. It is wrapped in a
                            // RoundedBitmapDrawable with setCircular, so the image is clipped to a
                            // circle instead of being set as is.
                            RoundedBitmapDrawable drawable =
                                    RoundedBitmapDrawableFactory.create(headImage.getContext().getResources(), bitmap);
                            drawable.setCircular(true);
                            headImage.setImageDrawable(drawable);
                        }
                    });
        } else {
            // Setting the default explicitly also replaces an avatar left over from a recycled
            // row.
            ImageLoaderProvider.getLoader().displayResource(headImage, R.drawable.img_head_portrait);
        }
    }
}
