/*
 * Binds a type 300 row to a BbsShareBean: title, author, day-formatted date and an optional cover
 * image. Text fields are set or cleared on every bind. The cover is a frame pulled from the video
 * for .mp4 links, is loaded from the URL otherwise, and is hidden when there is no picture.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bbs.bean.BbsShareBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader.ImageLoadTask;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.VideoFrameUtil;

public class ShareViewHolder extends ClickableViewHolder {

    private Context context;
    private final TextView titleView;
    private final TextView nameView;
    private final TextView dateView;
    private final ImageView picView;


    public ShareViewHolder(Context context, View itemView, ItemClickListener listener) {

        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);

        titleView = (TextView) itemView.findViewById(R.id.tv_share_title);
        nameView = (TextView) itemView.findViewById(R.id.tv_share_name);
        dateView = (TextView) itemView.findViewById(R.id.tv_share_date);
        picView = (ImageView) itemView.findViewById(R.id.iv_share_pic);

    }


    @Override
    public void bind(DataModel data, int position) {

        if (data.type != 300) return;

        BbsShareBean shareBean = (BbsShareBean) data.object;
        if (!TextUtils.isEmpty(shareBean.getTitle())){
            titleView.setText(shareBean.getTitle());
        } else {
            titleView.setText("");
        }
        if (!TextUtils.isEmpty(shareBean.getUserName())){
            nameView.setText(shareBean.getUserName());
        } else {
            nameView.setText("");
        }
        if (!TextUtils.isEmpty(shareBean.getDate())){
            // The date text is parsed as a long. Non-numeric input throws NumberFormatException,
            // which is not caught here.
            dateView.setText(TimeUtils.formatDay(Long.parseLong(shareBean.getDate())));
        } else {
            dateView.setText("");
        }


        if (!TextUtils.isEmpty(shareBean.getPic())) {
            picView.setVisibility(View.VISIBLE);
            // This is a case-insensitive substring test, so "clip.MP4?x=1" counts as a video.
            if (shareBean.getPic().toLowerCase().contains(".mp4")) {

                // 视频取一帧作为封面
                new ImageLoadTask(picView, HJApplication.getAppContext(), new ImageLoadTask.BitmapFetcher() {
                    @Override
                    public Bitmap fetchBitmap(String urlString) {
                        // The ImageLoadTask calls this with the link passed to execute.
                        return VideoFrameUtil.getVideoFrame(urlString);
                    }
                }).execute(shareBean.getPic());

            } else {

                ImageLoaderProvider.getLoader().displayUrl(picView, shareBean.getPic());
            }
        } else {

            // The placeholder replaces any recycled image before the view is hidden.
            ImageLoaderProvider.getLoader().displayResource(picView, R.drawable.showimage);
            picView.setVisibility(View.GONE);
        }
    }
}
