/*
 * Shows one certificate row for type-317 models. The row holds the certificate name with a
 * qualification-certificate suffix, the date it was obtained (formatted as year, month and day,
 * followed by the word for obtained), a status label, and a divider whose visibility is fixed when
 * the holder is built.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CertificateBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

import java.text.SimpleDateFormat;

public class CertificateViewHolder2 extends ClickableViewHolder {

    RecyclerView.Adapter adapter;
    private Context context;
    private final TextView statusText;
    private final TextView nameText;
    private final TextView timeText;
    private final View divider;
    private boolean showDivider = true;

    /**
     * Both click and long-click are routed to this holder. showDivider belongs to the holder, not
     * to the bound item.
     */
    public CertificateViewHolder2(Context context, RecyclerView.Adapter adapter, View view, ItemClickListener itemListener, boolean showDivider) {
        super(view, itemListener);
        this.adapter = adapter;
        this.context = context;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.showDivider = showDivider;

        statusText = (TextView) view.findViewById(R.id.tv_status);
        nameText = (TextView) view.findViewById(R.id.tv_certificate_name);
        timeText = (TextView) view.findViewById(R.id.tv_certificate_create_time);
        divider = view.findViewById(R.id.item_course_div);
    }

    @Override
    public void bind(DataModel model, int position) {
        if (model.type != 317) {
            return;
        }

        CertificateBean cb = (CertificateBean) model.object;

        String name = cb.getCertName() + "资格证";
        nameText.setText(name);

        // A new formatter is created on each bind and renders the gain value with Chinese year,
        // month and day markers.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        String time = sf.format(cb.getGain());
        timeText.setText(time + "获得");

        // Status "2" shows no label, "1" shows approval failed, and any other value shows pending
        // approval. The comparison ignores case.
        if (cb.getStatus().equalsIgnoreCase("2")) {
            statusText.setText("");
        } else if (cb.getStatus().equalsIgnoreCase("1")) {
            statusText.setText("审核失败");
        } else {
            statusText.setText("审核中");
        }

        if (!showDivider) {
            // GONE removes the divider's space entirely.
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }
}
