/*
 * Binds one read-only academic-title row. For model type 193, bind casts the model's object to
 * AcademicTitle. A null title hides the content layout. A present title shows the layout with the
 * title's name and, through ImageLoaderProvider, its picture. No edit view is looked up, so the
 * row offers no per-item edit action; clicks on the whole row go through ClickableViewHolder to
 * the ItemClickListener.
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
import cn.com.brirerel.mooc.teacher.AcademicTitle;

public class AcademicTitleViewHolder extends ClickableViewHolder {
    private Context context;

    private ImageView picView;
    private TextView nameView;
    private PositionClickListener listener;
    private AcademicTitle academicTitle;

    private RelativeLayout contentLayout;

    private RelativeLayout addLayout;

    public AcademicTitleViewHolder(Context context, View itemView,
                                     ItemClickListener itemListener,
                                     PositionClickListener listener) {
        super(itemView, itemListener);
        this.listener = listener;
        this.context = context;
        // The holder registers itself as the row's click handler, which requires
        // ClickableViewHolder to implement View.OnClickListener.
        itemView.setOnClickListener(this);

        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_acade);
        nameView = (TextView) itemView.findViewById(R.id.tv_acade_name);
        picView = (ImageView) itemView.findViewById(R.id.iv_acade);
    }

    private IdReadClickListener clickListener = new IdReadClickListener();

    @Override
    public void bind(DataModel model, final int position) {
        // Types other than 193 fall through the switch and change nothing.
        switch (model.type) {

            case 193:

                academicTitle = (AcademicTitle) model.object;


                if (academicTitle == null) {
                    // Hiding the content keeps the row in the list but shows no card for it.
                    contentLayout.setVisibility(View.GONE);

                    // the add layout is never looked up in this holder
                    if (addLayout != null) {
                        addLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    // 101: add a new entry
                                    listener.onClick(101, position);
                                }
                            }
                        });
                    }
                } else {
                    // Visibility is restored here because a reused holder may have hidden the
                    // content during an earlier null bind.
                    contentLayout.setVisibility(View.VISIBLE);

                    // An empty name is written as an empty string, and an empty picture clears the
                    // image, so no earlier item's data survives on a reused holder.
                    if (!TextUtils.isEmpty(academicTitle.JTname)) {
                        nameView.setText(academicTitle.JTname);
                    } else {
                        nameView.setText("");
                    }
                    if (!TextUtils.isEmpty(academicTitle.picture)) {
                        ImageLoaderProvider.getLoader().display(context, picView, academicTitle.picture);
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
