/*
 * Binds one list row to an AnnexesBean carried in a DataModel and shows its name in a single title
 * view. The constructor registers the holder itself as the item view's click listener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.main_update.labs.AnnexesBean;

public class AnnexesHolder extends ClickableViewHolder {

    private Context context;
    private final TextView titleText;

    public AnnexesHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);

        titleText = (TextView) itemView.findViewById(R.id.tv_annexes_title);
    }

    @Override
    public void bind(DataModel object, int position) {
        // Only models of type 315 whose object is a non-null AnnexesBean change the view. An empty
        // name leaves whatever title the view already shows.
        if (object.type != 315) {
            return;
        }
        AnnexesBean annexesBean = (AnnexesBean) object.object;
        if (annexesBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(annexesBean.getName())) {
            titleText.setText(annexesBean.getName());
        }

    }
}
