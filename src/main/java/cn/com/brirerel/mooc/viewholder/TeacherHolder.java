/*
 * Binds the teacher section of a course page from a DataModel of type 61. The object carries a
 * CourseBean and extra carries a TeacherInfo, and either may be null. The name comes from
 * course_teacher first, then from the teacher's base info, and is otherwise cleared. The portrait
 * is loaded with Glide and drawn as a circle, with a default image when there is no address. The
 * introduction is rendered from HTML.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.teacher.TeacherInfo;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.view.HtmlImageGetter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 讲师
 * 61
 */
public class TeacherHolder extends ClickableViewHolder {
    private Context context;

    private final CircleImageView avatarView;
    private TextView nameView;
    private final TextView introView;

    /**
     * Set on the name view on every bind. Its only action is to log a tap on the name.
     */
    private TeacherClickListener clickListener = new TeacherClickListener();

    public TeacherHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView, listener);

        this.context = context;

        itemView.setOnClickListener(this);

        avatarView = (CircleImageView) itemView.findViewById(R.id.iv_comment_header);
        nameView = (TextView) itemView.findViewById(R.id.tv_teather_name);
        introView = (TextView) itemView.findViewById(R.id.tv_introduction);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        nameView.setOnClickListener(clickListener);

        int type = dataModel.type;
        if (type == 61) {

            CourseBean courseItemData1 = (CourseBean) dataModel.object;
            TeacherInfo teacherInfo = (TeacherInfo) dataModel.extra;

            // Order of precedence: the course's teacher name first, then the teacher info's name,
            // and otherwise empty text so a reused row shows no old name.
            if (courseItemData1 != null && !TextUtils.isEmpty(courseItemData1.course_teacher)) {
                nameView.setText(courseItemData1.course_teacher);
            } else if (teacherInfo != null && teacherInfo.mTeacherBaseInfo != null && !TextUtils.isEmpty(teacherInfo.mTeacherBaseInfo.teacher_name)) {
                nameView.setText(teacherInfo.mTeacherBaseInfo.teacher_name);
            } else {
                nameView.setText("");
            }

            // Reads the address only when both the teacher info and its base info exist, so the
            // emptiness check below also covers null.
            String portrait_url = (teacherInfo != null && teacherInfo.mTeacherBaseInfo != null)
                    ? teacherInfo.mTeacherBaseInfo.picture : null;

            if (!TextUtils.isEmpty(portrait_url)) {

                // 加载头像并裁剪为圆形
                Glide.with(avatarView.getContext())
                        .load(portrait_url)
                        .asBitmap()
                        .placeholder(R.drawable.img_head_portrait)
                        .error(R.drawable.img_head_portrait)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(avatarView) {

                            @Override
                            protected void setResource(Bitmap bitmap) {
                                RoundedBitmapDrawable roundedBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(avatarView.getContext().getResources(), bitmap);
                                roundedBitmapDrawable.setCircular(true);
                                avatarView.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
            } else {
                // Without an address, the project's image loader shows the default portrait,
                // replacing any avatar left from a previous bind.
                ImageLoaderProvider.getLoader().displayResource(
                        avatarView, R.drawable.img_head_portrait);
            }

            //讲师个人介绍
            if (teacherInfo != null && teacherInfo.mTeacherBaseInfo != null && !TextUtils.isEmpty(teacherInfo.mTeacherBaseInfo.introduction)) {
                // HtmlImageGetter is given introView, so images inside the introduction HTML can
                // be loaded into that view.
                introView.setText(Html.fromHtml(teacherInfo.mTeacherBaseInfo.introduction, new HtmlImageGetter(introView, context), null));
                Logger.logError("debug_tag",teacherInfo.mTeacherBaseInfo.introduction);
            }
        }
    }

    private class TeacherClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Only the name view is handled, and a tap on it only writes a log entry.
            switch (id) {
                case R.id.tv_teather_name:
                    Logger.logError("示例学习平台_课程详情页__","讲师详情");
                    break;
                default:
                    break;
            }
        }
    }
}
