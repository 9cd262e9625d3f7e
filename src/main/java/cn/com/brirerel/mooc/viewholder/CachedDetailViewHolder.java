/*
 * Binds a type 92 row to a downloaded MaterialBean: its name, type label, selection mark, study
 * progress and stored size. Progress comes from StudyUtils and is shown as a whole percent. The
 * size is read straight from the bean, not from the download manager.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.study.StudyUtils;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class CachedDetailViewHolder extends ClickableViewHolder {

    private Context context;
    private ImageView chooseView;
    private TextView typeView;
    private TextView titleView;
    private TextView progressView;
    private TextView sizeView;

    public CachedDetailViewHolder(Context context, View itemView, ItemClickListener listener) {

        super(itemView, listener);

        this.context = context;
        itemView.setOnClickListener(this);

        chooseView = (ImageView) itemView.findViewById(R.id.iv_cached_detail_chouce);
        typeView = (TextView) itemView.findViewById(R.id.tv_cached_detial_type);
        titleView = (TextView) itemView.findViewById(R.id.tv_cached_detail_title);
        progressView = (TextView) itemView.findViewById(R.id.tv_cached_detail_progress);
        sizeView = (TextView) itemView.findViewById(R.id.tv_cached_detial_size);
    }

    @Override
    public void bind(DataModel data, int position) {

        // Other types are ignored, and a null material also returns before any view is touched.
        if (data.type != 92) return;

        MaterialBean materialBean = (MaterialBean) data.object;
        if (materialBean == null) return;

        if (materialBean != null && !TextUtils.isEmpty(materialBean.materialName)) {
            titleView.setText(materialBean.materialName);
        } else {
            titleView.setText("");
        }
        // Mode 3 shows the check mark according to selected, mode 4 hides it, and other modes keep
        // the previous visibility.
        if (materialBean.editmode == 3) {
            chooseView.setVisibility(View.VISIBLE);
            if (materialBean.selected) {
                chooseView.setImageResource(R.drawable.icon_cache_chouce);
            } else {
                chooseView.setImageResource(R.drawable.icon_cache_uncheck);
            }
        } else if (materialBean.editmode == 4) {
            chooseView.setVisibility(View.GONE);
        }
        // BaseBean turns the numeric material type into the label shown here.
        typeView.setText(BaseBean.conventMaterialType2Display(materialBean.materialType));


        // EPUB and PDF progress is computed and shown the same way as MEDIA and AUDIO progress.
        // Other types leave progressView with its earlier text and color.
        if (materialBean.materialType == BaseBean.MaterialType.EPUB || materialBean.materialType == BaseBean.MaterialType.PDF) {

            float studyRatio = StudyUtils.getMaterialStudyRatio(context, materialBean);
            // The ratio is truncated, not rounded: 0.679 becomes 67 and is shown as 67%.
            int ratio = (int) (studyRatio * 100);
            String ratioStr = ratio + "%";
            progressView.setText("学习进度：" + ratioStr);
            progressView.setTextColor(context.getResources().getColor(R.color.colorBlueGreen2));

        } else if (materialBean.materialType == BaseBean.MaterialType.MEDIA ||
                materialBean.materialType == BaseBean.MaterialType.AUDIO) {

            float studyRatio = StudyUtils.getMaterialStudyRatio(context, materialBean);
            int ratio = (int) (studyRatio * 100);
            String ratioStr = ratio + "%";
            progressView.setText("学习进度：" + ratioStr);
            progressView.setTextColor(context.getResources().getColor(R.color.colorBlueGreen2));
        }

        // An empty size leaves the previous text in place.
        if (!TextUtils.isEmpty(materialBean.material_size)) {
            sizeView.setText(materialBean.material_size);
        }
    }
}
