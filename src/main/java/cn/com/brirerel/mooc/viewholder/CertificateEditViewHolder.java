/*
 * Binds one editable certificate row. For model type 161, bind casts the model's object to
 * CertificateTitle and shows exactly one of two layouts. A null certificate shows only the add
 * layout, whose click reports code 101 with the row position to the PositionClickListener.
 * Otherwise the certificate layout shows the name and picture, and its edit text reports code 100.
 * Clicks on the whole row reach the ItemClickListener through ClickableViewHolder.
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

public class CertificateEditViewHolder extends ClickableViewHolder {
    private Context context;

    private ImageView picView;
    private TextView nameView;
    private TextView editView;
    private PositionClickListener listener;
    private CertificateTitle certificate;

    private RelativeLayout layout;

    private RelativeLayout addLayout;

    public CertificateEditViewHolder(Context context, View itemView,
                                       ItemClickListener itemListener,
                                       PositionClickListener listener) {
        super(itemView, itemListener);
        this.listener = listener;
        this.context = context;
        // The holder is its own row click handler, so ClickableViewHolder must implement
        // View.OnClickListener.
        itemView.setOnClickListener(this);

        layout = (RelativeLayout) itemView.findViewById(R.id.rl_certificate);
        editView = (TextView) itemView.findViewById(R.id.tv_certificate_edit);
        nameView = (TextView) itemView.findViewById(R.id.tv_certificate_name);
        picView = (ImageView) itemView.findViewById(R.id.iv_certificate);
        addLayout = (RelativeLayout) itemView.findViewById(R.id.rl_certificate_add);
    }

    private IdReadClickListener clickListener = new IdReadClickListener();

    @Override
    public void bind(DataModel model, final int position) {
        // Types other than 161 leave the views unchanged.
        switch (model.type) {

            case 161:

                certificate = (CertificateTitle) model.object;


                // A null object stands for an empty slot, so the row becomes an add button.
                if (certificate == null) {
                    addLayout.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);

                    // The listener is reset on every bind so the reported position matches the
                    // current row, not an earlier one from a reused holder.
                    addLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // 101: add a new entry
                                listener.onClick(101, position);
                            }
                        }
                    });
                } else {
                    // Both layouts are set each time because a reused holder may still be in the
                    // add state.
                    addLayout.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);

                    // Missing name and picture are cleared, so a reused row shows nothing from a
                    // previous certificate.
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

                    // The add listener from an earlier null bind stays on the hidden add layout,
                    // while this one carries code 100 and the current position.
                    editView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // 100: edit the existing entry
                                listener.onClick(100, position);
                            }
                        }
                    });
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
