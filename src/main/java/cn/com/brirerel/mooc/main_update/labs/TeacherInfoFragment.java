/*
 * Shows the teacher of a course in a fixed layout rather than a list. onCreateView inflates the
 * layout and bindViews keeps its views; onActivityCreated then calls loadTeacher, which takes
 * teacher_id from the course passed through newInstance and the argument Bundle. With no id, the
 * empty state shows at once. Otherwise HttpUtil.getTeacherInfo answers through a callback that
 * stores teacherInfo and calls showTeacher, which switches between the empty view and the content
 * layout and fills in the name, the round avatar and the HTML introduction.
 */
package cn.com.brirerel.mooc.main_update.labs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.teacher.TeacherInfo;
import cn.com.brirerel.mooc.view.HtmlImageGetter;
import cn.com.brirerel.openlibrary.cache.CacheManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 教师信息页面
 * */
public class TeacherInfoFragment extends Fragment {

    /**
     * Host activity, non-null only between onAttach and onDetach; it is passed to the request and
     * to HtmlImageGetter.
     */
    private Activity activity;

    private CourseBean course;

    /**
     * Null until onUpdate stores a result; showTeacher treats null as no teacher and shows the
     * empty view.
     */
    private TeacherInfo teacherInfo;

    private List<PracticeBean> practices;
    private List<ExamineBean> examines;

    private ItemClickListener listener;
    /**
     * Only instances made here get the listener, as it is kept in a field, not the Bundle. Both
     * lists must be Serializable implementations, or the casts throw.
     */
    public static TeacherInfoFragment newInstance(CourseBean course, List<PracticeBean> list_practice, List<ExamineBean> list_examine, ItemClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_bean", course);
        bundle.putSerializable("list_practice", (Serializable) list_practice);
        bundle.putSerializable("list_examine", (Serializable) list_examine);
        TeacherInfoFragment f = new TeacherInfoFragment();
        f.listener = listener;
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set as newInstance does; otherwise getArguments is null and this line
        // throws.
        practices = (List<PracticeBean>) getArguments().getSerializable("list_practice");
        examines = (List<ExamineBean>) getArguments().getSerializable("list_examine");
        course = (CourseBean) getArguments().getSerializable("course_bean");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recycleview_item_detail_teacher, container, false);

        bindViews(v);

        return v;
    }

    private LinearLayout contentLayout;

    private TextView emptyView;

    private CircleImageView avatarView;
    private TextView nameView, introView;
    /**
     * Must run before showTeacher, which uses every view found here.
     */
    private void bindViews(View v) {
        emptyView = (TextView) v.findViewById(R.id.tv_empty);

        contentLayout = (LinearLayout) v.findViewById(R.id.ll_base);

        avatarView = (CircleImageView) v.findViewById(R.id.iv_comment_header);
        nameView = (TextView) v.findViewById(R.id.tv_teather_name);
        introView = (TextView) v.findViewById(R.id.tv_introduction);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started after onCreateView, so the views are bound before either showTeacher path runs.
        loadTeacher();
    }

    private void loadTeacher() {
        // Stays empty when the course is null or has no teacher_id, which leads to the empty state
        // without a request.
        String teacherId = "";
        if (course != null && !TextUtils.isEmpty(course.teacher_id)) {
            teacherId = course.teacher_id;
        }

        if (TextUtils.isEmpty(teacherId)) {
            showTeacher();
            return;
        }

        HttpUtil.getTeacherInfo(activity, teacherId, new LoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onUpdate(Object object) {
                // The cast expects the loader to deliver a TeacherInfo.
                teacherInfo = (TeacherInfo) object;
                // Once the page is left, nothing is drawn: the picture load would need the host.
                if (activity != null)
                    showTeacher();
            }

            @Override
            public void onProgress(int progress) {
                // A progress value of 4 draws with whatever teacherInfo holds, which is the empty
                // view if nothing has arrived; a value of 2 shows a parameter-error toast.
                if (progress == 4) {
                    showTeacher();
                } else if (progress == 2) {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), R.string.str_param_error);
                }
            }

            @Override
            public void onError(Exception e) {
                // Drops the cached entry keyed by the current user's id, not the teacher id,
                // before showing the error text.
                String userId = AppUtils.getUserId(HJApplication.getAppContext());
                CacheManager.getInstance(HJApplication.getAppContext()).remove("teaher_info_" + userId);
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), e.getMessage());
            }
        });
    }

    private void showTeacher() {
        if (teacherInfo != null) {
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            // Falls back to an empty string when the base info or its name is missing.
            if (teacherInfo != null && teacherInfo.mTeacherBaseInfo != null
                    && !TextUtils.isEmpty(teacherInfo.mTeacherBaseInfo.teacher_name)) {
                nameView.setText(teacherInfo.mTeacherBaseInfo.teacher_name);
            } else {
                nameView.setText("");
            }

            String url = teacherInfo.mTeacherBaseInfo.picture;

            // A non-empty URL loads through Glide as a bitmap, with the default head image as
            // placeholder and on error, caching both source and result on disk. An empty URL shows
            // that default image directly.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(avatarView.getContext()).load(url)
                        .asBitmap().placeholder(R.drawable.img_head_portrait)
                        .error(R.drawable.img_head_portrait).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(avatarView) {
                    // Wraps the loaded bitmap in a circular RoundedBitmapDrawable instead of
                    // letting the target set it unchanged.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(avatarView.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        avatarView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            } else {
                ImageLoaderProvider.getLoader().displayResource(avatarView, R.drawable.img_head_portrait);
            }

            // Only a non-empty introduction is set, parsed as HTML with HtmlImageGetter resolving
            // embedded images; otherwise introView keeps its current text.
            if (teacherInfo != null && teacherInfo.mTeacherBaseInfo != null
                    && !TextUtils.isEmpty(teacherInfo.mTeacherBaseInfo.introduction)) {
                Logger.logError("tester01", teacherInfo.mTeacherBaseInfo.introduction);
                introView.setText(Html.fromHtml(teacherInfo.mTeacherBaseInfo.introduction, new HtmlImageGetter(introView, activity), null));
            }
        } else {
            // With no teacher data, the content is hidden and the empty view is shown.
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }
}
