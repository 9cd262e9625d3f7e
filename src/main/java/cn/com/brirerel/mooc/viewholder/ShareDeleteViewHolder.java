/*
 * Binds a type 308 row to a BbsShareBean with a title, author, date and cover image, plus a delete
 * button. A delete tap goes to a separate PositionClickListener along with the bound position. For
 * .mp4 links the cover is a video frame fetched in an ImageLoadTask; otherwise it is a URL load.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bbs.bean.BbsShareBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader.ImageLoadTask;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.VideoFrameUtil;

public class ShareDeleteViewHolder extends ClickableViewHolder {

    private Context context;
    private final TextView titleView;
    private final TextView nameView;
    private final TextView dateView;
    private final TextView deleteView;
    private final ImageView picView;
    private PositionClickListener itemListener7;

    public ShareDeleteViewHolder(Context context, View itemView, ItemClickListener listener, PositionClickListener itemListener7) {

        super(itemView, listener);
        this.context = context;
        this.itemListener7 = itemListener7;

        itemView.setOnClickListener(this);
        titleView = (TextView) itemView.findViewById(R.id.tv_share_title);
        nameView = (TextView) itemView.findViewById(R.id.tv_share_name);
        dateView = (TextView) itemView.findViewById(R.id.tv_share_date);
        deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
        picView = (ImageView) itemView.findViewById(R.id.iv_share_pic);

    }


    @Override
    public void bind(DataModel data, final int position) {

        if (data.type != 308) return;

        // Each text field is either set or cleared to an empty string on every bind, so nothing
        // carries over from a recycled row.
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
            // The date is parsed as a long before formatting, so non-numeric text throws
            // NumberFormatException.
            dateView.setText(TimeUtils.formatDay(Long.parseLong(shareBean.getDate())));
        } else {
            dateView.setText("");
        }

        // A new listener is made on each bind and captures this bind's position, which it reports
        // with R.id.tv_delete. If itemListener7 is null, the tap does nothing.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener7 != null){
                    itemListener7.onClick(R.id.tv_delete,position);
                }
            }
        });

        if (!TextUtils.isEmpty(shareBean.getPic())) {

            picView.setVisibility(View.VISIBLE);
            // This matches ".mp4" anywhere in the lowercased link, so ".MP4" and links with a
            // query after the extension also count as video.
            if (shareBean.getPic().toLowerCase().contains(".mp4")) {

                // 视频取一帧作为封面
                new ImageLoadTask(picView, HJApplication.getAppContext(), new ImageLoadTask.BitmapFetcher() {
                    @Override
                    public Bitmap fetchBitmap(String urlString) {
                        // The ImageLoadTask calls this with the link passed to execute. The
                        // application context is handed to the task instead of the holder's
                        // context.
                        return VideoFrameUtil.getVideoFrame(urlString);
                    }
                }).execute(shareBean.getPic());

            } else {

                ImageLoaderProvider.getLoader().displayUrl(picView, shareBean.getPic());
            }
        } else {
            // The placeholder is set before the view is hidden, so a recycled row does not keep an
            // old picture.
            ImageLoaderProvider.getLoader().displayResource(picView, R.drawable.showimage);
            picView.setVisibility(View.GONE);
        }
    }
}
