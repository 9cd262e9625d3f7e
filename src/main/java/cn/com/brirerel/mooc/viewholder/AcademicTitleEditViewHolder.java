/*
 * Binds one editable academic-title row of a list. For model type 159, bind casts the model's
 * object to AcademicTitle and shows exactly one of two layouts. With no title, only the add layout
 * is shown, and clicking it reports code 101 with the row position to the PositionClickListener.
 * With a title, the content layout shows the title's name and picture, and the edit text reports
 * code 100 instead. Clicks on the whole row go to the holder itself through ClickableViewHolder
 * and the ItemClickListener handed to it.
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

public class AcademicTitleEditViewHolder extends ClickableViewHolder {
    private Context context;

    private ImageView picView;
    private TextView nameView;
    private TextView editView;
    private PositionClickListener listener;
    private AcademicTitle academicTitle;

    private RelativeLayout contentLayout;

    private RelativeLayout addLayout;

    public AcademicTitleEditViewHolder(Context context, View itemView,
                                       ItemClickListener itemListener,
                                       PositionClickListener listener) {
        super(itemView, itemListener);
        this.listener = listener;
        this.context = context;
        // setOnClickListener takes a View.OnClickListener, so ClickableViewHolder must supply that
        // interface for the holder to pass itself here.
        itemView.setOnClickListener(this);

        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_acade);
        editView = (TextView) itemView.findViewById(R.id.tv_acade_edit);
        nameView = (TextView) itemView.findViewById(R.id.tv_acade_name);
        picView = (ImageView) itemView.findViewById(R.id.iv_acade);
        addLayout = (RelativeLayout) itemView.findViewById(R.id.rl_acade_add);
    }

    private IdReadClickListener clickListener = new IdReadClickListener();

    @Override
    public void bind(DataModel model, final int position) {
        // Any model type other than 159 leaves every view exactly as the previous bind left it.
        switch (model.type) {

            case 159:

                academicTitle = (AcademicTitle) model.object;


                // A null object marks an empty slot, so the row turns into an add button instead
                // of a title card.
                if (academicTitle == null) {
                    addLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);

                    // A fresh listener is set on every bind, so the position it reports is this
                    // bind's and not the one a reused holder carried before.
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
                    // Both visibilities are set on each branch because a reused holder may come
                    // from the other state.
                    addLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);

                    // Missing names and pictures are cleared rather than skipped, so a reused row
                    // never shows an earlier item's text or image.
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
