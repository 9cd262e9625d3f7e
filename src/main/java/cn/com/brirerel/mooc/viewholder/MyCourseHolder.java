/*
 * Fills one row of the user's own course list, for model types 302 and 304, with its creation
 * time, name, cover image and one status badge chosen by the approval code. The code is parsed as
 * an int: 3, 4 and 5 each show one of the review, online and rejection badges, and only 5 also
 * shows the delete button. A tap on delete reports the delete id with the bound position to the
 * PositionClickListener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.course_recording.MyCourseBean;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.view.RTextView;

public class MyCourseHolder extends ClickableViewHolder {

    private Context context;

    private PositionClickListener callback;

    private final TextView timeView,contentView;

    private final ImageView courseImage;

    private final RTextView onlineView,reviewView,rejectionView;

    private final TextView deleteView;

    public MyCourseHolder(Context context, View view, ItemClickListener listener, PositionClickListener innerListener) {
        super(view, listener);
        this.context = context;
        this.callback = innerListener;

        view.setOnClickListener(this);

        courseImage = (ImageView) view.findViewById(R.id.iv_course);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        onlineView = (RTextView) view.findViewById(R.id.rtv_online);
        reviewView = (RTextView) view.findViewById(R.id.rtv_review);
        rejectionView = (RTextView) view.findViewById(R.id.rtv_rejection);
        deleteView = (TextView) view.findViewById(R.id.btn_delete);
    }

    @Override
    public void bind(DataModel dataModel, final int position) {
        // Types other than these two return at once and leave the row as it was.
        if (dataModel.type != 302 && dataModel.type != 304) {
            return;
        }

        MyCourseBean course = (MyCourseBean) dataModel.object;

        // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric value,
        // and nothing catches it here, so the data must hold a numeric string.
        int status = Integer.parseInt(course.getApproved());//返回审核的状态

        // Any code other than 3, 4 or 5 changes no visibility, so the badges keep whatever state
        // this reused holder had from its last bind.
        if(status == 3){
            //待审核
            reviewView.setVisibility(View.VISIBLE);
            onlineView.setVisibility(View.GONE);
            rejectionView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);

        } else if (status == 4) {
            //上线
            onlineView.setVisibility(View.VISIBLE);
            rejectionView.setVisibility(View.GONE);
            reviewView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
        } else if (status == 5) {
            //不通过
            rejectionView.setVisibility(View.VISIBLE);
            reviewView.setVisibility(View.GONE);
            onlineView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
        }

        String time = course.getCreateTime();
        // An empty time clears the text rather than leaving the previous row's value.
        if(!TextUtils.isEmpty(time)) {
            timeView.setText(time);
        }else{
            timeView.setText("");
        }
        String content = course.getName();
        contentView.setText(content);

        String picPath = course.getPictureUrl();
        // Without a URL the bundled placeholder is loaded, replacing any earlier image in the
        // reused view.
        if (!TextUtils.isEmpty(picPath)) {

            ImageLoaderProvider.getLoader().displayUrl(courseImage, picPath);

        } else {

            ImageLoaderProvider.getLoader().displayResource(courseImage, R.drawable.showimage);
        }

        // Rebuilt on each bind to capture the current position; it is attached even while the
        // button is hidden.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(R.id.btn_delete, position);
                }
            }
        });
    }
}
