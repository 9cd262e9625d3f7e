/*
 * Binds a type 93 row for a material being downloaded. It fills the name, type label and selection
 * mark. It then asks the download manager for two sizes and a cache status, and picks an icon,
 * speed label and progress text for each status. The speed view's original colors are saved in the
 * constructor, so states that use the default color undo the grey a finished item applied to a
 * recycled row.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;

public class CachingDetailViewHolder extends ClickableViewHolder {

    private Context context;
    private ImageView chooseView;
    private TextView typeView;
    public ImageView statusView;
    public TextView speedView;
    private TextView titleView;
    public TextView progressView;
    private ColorStateList speedDefaultColors;

    public CachingDetailViewHolder(Context context, View itemView, ItemClickListener listener){

        super(itemView, listener);

        this.context = context;
        itemView.setOnClickListener(this);

        chooseView = (ImageView) itemView.findViewById(R.id.iv_caching_detail_chouce);
        typeView = (TextView) itemView.findViewById(R.id.tv_caching_detail_type);
        statusView = (ImageView) itemView.findViewById(R.id.iv_caching_detail_status);
        speedView = (TextView) itemView.findViewById(R.id.tv_caching_detail_speed);
        titleView = (TextView) itemView.findViewById(R.id.tv_caching_detail_title);
        progressView = (TextView) itemView.findViewById(R.id.tv_caching_detail_progress);
        // These colors are captured before any bind changes them, and are restored in states 3, 5
        // and 2.
        speedDefaultColors = speedView.getTextColors();
    }

    @Override
    public void bind(DataModel data, int position) {

        if (data.type != 93) return;

        // Any exception is printed and the remaining views keep their earlier content.
        try {

            MaterialBean mb = (MaterialBean) data.object;
            if (mb != null && !TextUtils.isEmpty(mb.materialName)) {
                titleView.setText(mb.materialName);
            } else {
                titleView.setText("");
            }

            // Mode 3 shows the check mark according to selected, mode 4 hides it, and other modes
            // leave it as it was.
            if (mb.editmode == 3) {
                chooseView.setVisibility(View.VISIBLE);
                if (mb.selected) {
                    chooseView.setImageResource(R.drawable.icon_cache_chouce);
                } else {
                    chooseView.setImageResource(R.drawable.icon_cache_uncheck);
                }

            } else if (mb.editmode == 4) {
                chooseView.setVisibility(View.GONE);
            }

            typeView.setText(BaseBean.conventMaterialType2Display(mb.materialType));


            // Index 0 is used as the total size and index 1 as the amount stored so far.
            long[] cacheInfo = DownLoadService.getDownloadManager(context).getMaterialCacheSize(context,mb);
            int materialCacheStatus = DownLoadService.getDownloadManager(context).getMaterialCacheStatus(context,mb);

            // A zero total falls back to the bean's own size text. Otherwise the total is
            // formatted with the "B" pattern. For example, cacheInfo {0, 512} gives the formatted
            // 512 over material_size.
            String totalSize = cacheInfo[0]==0?mb.material_size:AppUtils.formatWithPattern(cacheInfo[0],"B");

            Logger.logError("示例应用_缓存__","TypeCachingDetialViewHolder：mb.materialCacheStatus ： " + AppUtils.formatCacheStatus(materialCacheStatus));

            // Status 3 does not touch progressView, so it keeps the text from an earlier binding.
            if(materialCacheStatus == 3){

                statusView.setImageResource(R.drawable.icon_cache_play);
                speedView.setText("下载");
                speedView.setTextColor(speedDefaultColors);

            }else if(materialCacheStatus == 5){

                statusView.setImageResource(R.drawable.icon_cache_suspend);
                speedView.setText("暂停");
                speedView.setTextColor(speedDefaultColors);
                progressView.setText(AppUtils.formatWithPattern(cacheInfo[1],"B")+"/"+totalSize);

            }else if(materialCacheStatus == 2){

                // 当前状态为等待
                statusView.setImageResource(R.drawable.icon_cache_wait);
                speedView.setText("等待");
                speedView.setTextColor(speedDefaultColors);
                progressView.setText(AppUtils.formatWithPattern(cacheInfo[1],"B")+"/"+totalSize);

            }else if(materialCacheStatus == 4){

                // Status 4 greys the label. Any status other than 2, 3, 4 or 5 leaves the icon,
                // label and progress unchanged.
                speedView.setText(R.string.str_finished);
                speedView.setTextColor(context.getResources().getColor(R.color.colorLightGrey4));
                statusView.setImageResource(R.drawable.icon_cache_play);
                progressView.setText(AppUtils.formatWithPattern(cacheInfo[1],"B")+"/"+totalSize);
                speedView.setTextColor(context.getResources().getColor(R.color.colorLightGrey4));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
