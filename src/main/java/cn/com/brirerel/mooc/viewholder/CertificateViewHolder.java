/*
 * Binds one read-only certificate row for model type 194, casting the model's object to
 * CertificateTitle. A present certificate makes the layout visible and fills in its name and,
 * through ImageLoaderProvider, its picture. A null certificate changes nothing, so the layout
 * keeps whatever visibility and content an earlier bind gave it. Row clicks go through
 * ClickableViewHolder to the ItemClickListener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.teacher.CertificateTitle;

public class CertificateViewHolder extends ClickableViewHolder {
    private Context context;

    private ImageView picView;
    private TextView nameView;
    private PositionClickListener listener;
    private CertificateTitle certificate;

    private RelativeLayout layout;

    public CertificateViewHolder(Context context, View itemView,
                                   ItemClickListener itemListener,
                                   PositionClickListener listener) {
        super(itemView, itemListener);
        this.context = context;
        this.listener = listener;
        // setOnClickListener needs a View.OnClickListener, which the holder gets from
        // ClickableViewHolder.
        itemView.setOnClickListener(this);

        layout = (RelativeLayout) itemView.findViewById(R.id.rl_certi);
        nameView = (TextView) itemView.findViewById(R.id.tv_certi_name);
        picView = (ImageView) itemView.findViewById(R.id.iv_certi);
    }

    private IdReadClickListener clickListener = new IdReadClickListener();

    @Override
    public void bind(DataModel model, final int position) {
        // Any type other than 194 leaves the row untouched.
        switch (model.type) {

            case 194:
                certificate = (CertificateTitle) model.object;

                // Only the non-null case writes to the views, and this holder never hides the
                // layout.
                if (certificate != null) {
                    layout.setVisibility(View.VISIBLE);
                    // An empty name or picture is cleared, so a reused row drops the previous
                    // certificate's data.
                    if (!TextUtils.isEmpty(certificate.CFname)) {
                        nameView.setText(certificate.CFname);
                    } else {
                        nameView.setText("");
                    }
                    if (!TextUtils.isEmpty(certificate.certificate_picture)) {
                        ImageLoaderProvider.getLoader().display(context, picView, certificate.certificate_picture);
                    } else {
                        picView.setImageDrawable(null);
                    }
                }

                break;
        }
    }

    private class IdReadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }
}
