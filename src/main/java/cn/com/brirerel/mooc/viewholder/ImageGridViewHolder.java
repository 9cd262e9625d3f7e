/*
 * Binds a type 305 grid cell to one picture from a forum share or question detail. It loads the
 * picture URL with Glide and hides the add and delete overlays, so the cell only displays.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerDetailBean;
import cn.com.brirerel.mooc.bbs.bean.BbsShareDetailBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

import com.bumptech.glide.Glide;

public class ImageGridViewHolder extends ClickableViewHolder {

    private Context context;
    private final ImageView imageView;
    private final ImageView addView;
    private final ImageView deleteView;
    private final FrameLayout container;


    public ImageGridViewHolder(Context context, View itemView, ItemClickListener listener) {

        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);

        imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        addView = (ImageView) itemView.findViewById(R.id.iv_add);
        deleteView = (ImageView) itemView.findViewById(R.id.im_delete);
        container = (FrameLayout) itemView.findViewById(R.id.id_rl_img);
    }

    @Override
    public void bind(DataModel data, int position) {

        if (data.type != 305) return;

        // The object may be either PicList type. Anything else loads nothing but still gets the
        // visibility changes below.
        if (data.object instanceof BbsShareDetailBean.PicList){

            BbsShareDetailBean.PicList bean = (BbsShareDetailBean.PicList) data.object;
            Glide.with(imageView.getContext())
                    .load(bean.getPic())
                    .into(imageView);

        }else if (data.object instanceof BbsAskerDetailBean.PicList){

            BbsAskerDetailBean.PicList bean = (BbsAskerDetailBean.PicList) data.object;
            Glide.with(imageView.getContext())
                    .load(bean.getPic())
                    .into(imageView);
        }

        // These run for every type 305 cell, so a recycled cell that showed add or delete controls
        // is reset to a plain image.
        deleteView.setVisibility(View.GONE);
        addView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }
}
