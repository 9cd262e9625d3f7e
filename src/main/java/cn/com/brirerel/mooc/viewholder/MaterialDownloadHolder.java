/*
 * Binds one material row of the download list from a DataModel of type 51 that carries a
 * MaterialBean. A row with chapterType "1" hides the download icon and file size. Other rows show
 * an icon for the download state and the size text. A tap on the status icon is reported to the
 * listener as a click on the row, at the position given to bind.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MaterialBean;

/**
 * 缓存课程
 * 51
 */
public class MaterialDownloadHolder extends ClickableViewHolder {

    private Context context;
    private TextView titleView;
    private ImageView statusIcon;
    private TextView sizeView;
    /**
     * Kept so the icon's click callback can reach the same listener that is passed to super.
     */
    private cn.com.brirerel.mooc.main_update.ItemClickListener listener;
    /**
     * Holds the same row view passed to super. It is used as the view argument of onItemClick.
     */
    private View itemView;

    public MaterialDownloadHolder(Context context, View itemView, cn.com.brirerel.mooc.main_update.ItemClickListener listener) {
        super(itemView, listener);

        this.context = context;
        this.listener = listener;
        this.itemView = itemView;
        itemView.setOnClickListener(this);

        statusIcon = (ImageView) itemView.findViewById(R.id.iv_download_knot_status);
        sizeView = (TextView) itemView.findViewById(R.id.tv_download_knot_filesize);
        titleView = (TextView) itemView.findViewById(R.id.tv_download_knot_title);
    }

    @Override
    public void bind(DataModel dataModel, final int position) {
        int type = dataModel.type;
        if (type == 51) {
            MaterialBean materialItemData = (MaterialBean) dataModel.object;

            // chapterType must be non-null. Only the exact text "1", ignoring case, hides the icon
            // and size.
            if (materialItemData.chapterType.equalsIgnoreCase("1")) {
                statusIcon.setVisibility(View.INVISIBLE);
                sizeView.setVisibility(View.INVISIBLE);
            } else {
                statusIcon.setVisibility(View.VISIBLE);
                sizeView.setVisibility(View.VISIBLE);

                // State 0 shows the not-downloaded icon, 3 or 4 the downloaded icon, and 1 the
                // downloading icon. Any other value, for example 2, keeps the previous icon.
                if (materialItemData.downloadStatus == 0) {//没有缓存
                    statusIcon.setImageResource(R.drawable.icon_nodownload);
                } else if (materialItemData.downloadStatus == 3 || materialItemData.downloadStatus == 4) {//已经缓存
                    statusIcon.setImageResource(R.drawable.icon_have_download);
                } else if (materialItemData.downloadStatus == 1) {//正在缓存
                    statusIcon.setImageResource(R.drawable.icon_downloading);
                }

                // An empty size is set to "" so a reused row does not show the old size.
                if (!TextUtils.isEmpty(materialItemData.material_size)) {
                    sizeView.setText(materialItemData.material_size);
                } else {
                    sizeView.setText("");
                }
            }

            // An empty name is cleared for the same reason.
            if (!TextUtils.isEmpty(materialItemData.materialName)) {
                titleView.setText(materialItemData.materialName);
            } else {
                titleView.setText("");
            }

            // Each bind replaces the icon's listener, so a tap always reports the position from
            // the latest bind.
            statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null ) {
                        // Passes the row view, not the icon, so the receiver sees the same view as
                        // for a tap on the row.
                        listener.onItemClick(itemView, position);
                    }
                }
            });
        }
    }
}
