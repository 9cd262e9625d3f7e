/*
 * Binds one catalog row for a type-71 item holding a MaterialBean. The constructor looks up the
 * row's views once, and bind() fills them from the bean and from local stores. A chapterType of
 * "1" is drawn as a heading: the name is centred and the type, size, time and music views are
 * hidden. Other rows show the material type, a duration or size, and a downloaded label that comes
 * from the DownloadManager. Studied hours from the stored SynchronizeBean and the material
 * progress pick the status icon. The positionFlag bits decide the connector lines above and below
 * that icon, and the selection flag colours the name and drives the wave animation.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.study.StudyUtils;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.synchronize.SynchronizeBean;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.view.FrequencyView;

public class CatalogKnotViewHolder extends ClickableViewHolder {

    private Context context;
    private DownloadManager downloader;

    private TextView typeText;
    private ImageView statusImage;
    private View statusUpView;
    private View statusDownView;
    private TextView nameText;
    private TextView timeText;
    private FrequencyView musicLine;
    private TextView sizeText;
    private TextView downloadedText;

    /**
     * Registers this holder as the row's click listener. downloader may be null, and then bind
     * leaves the downloaded label as it was.
     */
    public CatalogKnotViewHolder(Context context, View itemView, ItemClickListener itemListener, DownloadManager downloader) {
        super(itemView, itemListener);
        this.context = context;
        this.downloader = downloader;
        itemView.setOnClickListener(this);
        typeText = (TextView) itemView.findViewById(R.id.tv_catalogknot_type);
        statusImage = (ImageView) itemView.findViewById(R.id.iv_catalogknot_status);
        statusUpView = itemView.findViewById(R.id.view_catalogknot_status_up);
        statusDownView = itemView.findViewById(R.id.view_catalogknot_status_down);
        nameText = (TextView) itemView.findViewById(R.id.tv_catalogknot_name);
        timeText = (TextView) itemView.findViewById(R.id.tv_catalogknot_time);
        musicLine = (FrequencyView) itemView.findViewById(R.id.fv_music_line);
        sizeText = (TextView) itemView.findViewById(R.id.tv_catalogknot_size);
        downloadedText = (TextView) itemView.findViewById(R.id.tv_catalogknot_downloaded);
    }

    /**
     * The API 17 requirement comes from RelativeLayout.LayoutParams.removeRule, which is called
     * for non-heading rows.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void bind(DataModel model, int position) {
        // A model whose type is not 71 leaves the row exactly as its previous bind left it.
        if (model.type != 71) {
            return;
        }

        MaterialBean mb = (MaterialBean) model.object;

        // 文本
        if (mb != null) {
            // An empty chapterType, or any value other than "1" (case-insensitive), counts as a
            // material row rather than a chapter heading.
            if (TextUtils.isEmpty(mb.chapterType) || !mb.chapterType.equalsIgnoreCase("1")) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
                // Removing CENTER_VERTICAL matters because a recycled row may have been a heading,
                // and the heading branch adds that rule.
                lp.removeRule(RelativeLayout.CENTER_VERTICAL);
                nameText.setLayoutParams(lp);

                typeText.setVisibility(View.VISIBLE);

                String type = BaseBean.conventMaterialType2Display(mb.materialType);
                typeText.setText(type);

                if (downloader != null) {
                    // When downloader is null this block is skipped, so the label keeps whatever
                    // visibility the recycled row last had.
                    int status = downloader.getCacheStatusById(context, mb.materialID);
                    // 4: cached completely
                    if (status == 4) {
                        downloadedText.setVisibility(View.VISIBLE);
                    } else {
                        downloadedText.setVisibility(View.GONE);
                    }
                }
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                nameText.setLayoutParams(lp);

                typeText.setVisibility(View.GONE);

                // Headings hide the wave with INVISIBLE so it keeps its space, while the size and
                // downloaded labels collapse with GONE.
                musicLine.setVisibility(View.INVISIBLE);

                sizeText.setVisibility(View.GONE);
                downloadedText.setVisibility(View.GONE);
            }
        }

        // 名称
        String name = null;
        if (mb != null && !TextUtils.isEmpty(mb.materialName)) {
            name = mb.materialName;
        }
        // With no bean, or an empty name, the previous text stays, since nothing clears it.
        if (name != null) {
            nameText.setText(name);
        }

        // A null bean stops here, after the only steps that allow it, so time, status, lines and
        // selection keep their values from the last bind.
        if (mb == null) {
            return;
        }

        // 时间 和 学习
        SynchronizeBean synch = LocalDataStore.getSynchronizeBean(HJApplication.getAppContext(), mb.materialID);
        // A missing sync record counts as zero studied hours, which later selects the not-played
        // icon.
        long hours = synch == null ? 0 : synch.studiedHours;
        if (TextUtils.isEmpty(mb.chapterType) || !mb.chapterType.equalsIgnoreCase("1")) {
            timeText.setVisibility(View.VISIBLE);

            // A material type outside these four makes timeText visible without setting its text,
            // and leaves sizeText as it was.
            if (mb.materialType == BaseBean.MaterialType.MEDIA || mb.materialType == BaseBean.MaterialType.AUDIO) {
                // The total time is divided by 1000 before formatting. For EPUB and PDF the size
                // string goes in the time slot instead, and the size label hides.
                timeText.setText(TimeUtils.formatDuration(mb.material_totalTime / 1000));
                sizeText.setVisibility(View.VISIBLE);
                sizeText.setText(mb.material_size);
            } else if (mb.materialType == BaseBean.MaterialType.EPUB || mb.materialType == BaseBean.MaterialType.PDF) {
                timeText.setText(mb.material_size);
                sizeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.INVISIBLE);

            sizeText.setVisibility(View.INVISIBLE);
        }
        // 学习状态
        if (hours == 0) {
            // Icon choice: 0 hours gives icon_notplay. Nonzero hours give icon_notplayup, which
            // becomes icon_has_playing when getMaterialProgress returns more than 0.
            statusImage.setImageResource(R.drawable.icon_notplay);
        } else {
            statusImage.setImageResource(R.drawable.icon_notplayup);
            float progress = StudyUtils.getMaterialProgress(context, mb);
            if (progress > 0) {
                statusImage.setImageResource(R.drawable.icon_has_playing);
            }
        }

        // 进度连接线
        statusUpView.setVisibility(View.VISIBLE);
        statusDownView.setVisibility(View.VISIBLE);

        // Traced examples: positionFlag 1 hides only the upper line and 2 hides only the lower. A
        // value of 5 (bits 1 and 4) ends with both visible, because the bit-4 check runs later. A
        // value of 3 ends with both hidden through the combined check.
        if ((mb.positionFlag & 1) != 0) {
            statusUpView.setVisibility(View.INVISIBLE);
            statusDownView.setVisibility(View.VISIBLE);
        }
        if ((mb.positionFlag & 2) != 0) {
            statusUpView.setVisibility(View.VISIBLE);
            statusDownView.setVisibility(View.INVISIBLE);
        }
        if ((mb.positionFlag & 4) != 0) {
            statusUpView.setVisibility(View.VISIBLE);
            statusDownView.setVisibility(View.VISIBLE);
        }
        // This check runs last among the flag tests, so 7 also ends with both lines hidden even
        // though bit 4 is set.
        if ((mb.positionFlag & 2) != 0
                && (mb.positionFlag & 1) != 0) {
            statusUpView.setVisibility(View.INVISIBLE);
            statusDownView.setVisibility(View.INVISIBLE);
        }

        // Headings always lose the upper line, whatever the flags said.
        if (!TextUtils.isEmpty(mb.chapterType) && mb.chapterType.equalsIgnoreCase("1")) {
            statusUpView.setVisibility(View.INVISIBLE);
        }

        // 选中
        if (mb.selection) {
            nameText.setTextColor(context.getResources().getColor(R.color.colorTextIndi));

            if (mb.materialType == BaseBean.MaterialType.MEDIA || mb.materialType == BaseBean.MaterialType.AUDIO) {
                musicLine.setVisibility(View.VISIBLE);
                musicLine.startWave(500);
            } else {
                musicLine.setVisibility(View.INVISIBLE);
                musicLine.stopWave();
            }
        } else {
            nameText.setTextColor(context.getResources().getColor(R.color.colorTextCache));
            musicLine.setVisibility(View.INVISIBLE);
            musicLine.stopWave();
        }
    }

    private ViewIdClickListener clickListener = new ViewIdClickListener();

    private class ViewIdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
        }
    }
}
