/*
 * Fills a teacher profile card for model type 151 from TeacherBaseInfo: name, gender,
 * organization, ID number, working years, introduction, both ID-card photos and an avatar. Each
 * text is set only when its field is non-empty, so missing fields keep what the view showed
 * before. The ID photos fall back to bundled placeholder images and are made visible on every bind
 * of this type, while the avatar is left as it was when no picture is given. The edit text next to
 * the name reports code 100 with the row position to the PositionClickListener.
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
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.teacher.TeacherBaseInfo;
import cn.com.brirerel.mooc.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherInfoViewHolder extends ClickableViewHolder {
    private Context context;
    private TextView surnameView;
    private TextView genderView;
    private TextView organizationView;
    private TextView idCardView;
    private TextView workYearsView;
    private TextView surnameEditView;
    private TextView introView;

    private ImageView frontPicView;
    private ImageView backPicView;
    private CircleImageView avatarView;
    private PositionClickListener listener;

    public TeacherInfoViewHolder(Context context, View itemView,
                                 ItemClickListener itemListener, PositionClickListener listener) {
        super(itemView, itemListener);
        this.context = context;
        this.listener = listener;
        itemView.setOnClickListener(this);
        surnameView = (TextView) itemView.findViewById(R.id.tv_surname);
        genderView = (TextView) itemView.findViewById(R.id.tv_sex);
        organizationView = (TextView) itemView.findViewById(R.id.tv_organization);
        idCardView = (TextView) itemView.findViewById(R.id.tv_iccard);
        workYearsView = (TextView) itemView.findViewById(R.id.tv_workyears);
        surnameEditView = (TextView) itemView.findViewById(R.id.tv_surname_edit);

        frontPicView = (ImageView) itemView.findViewById(R.id.iv_idcard_picture_plus);
        backPicView = (ImageView) itemView.findViewById(R.id.iv_idcard_picture_blus);
        avatarView = (CircleImageView) itemView.findViewById(R.id.civ_shenghezhaopian);

        introView = (TextView) itemView.findViewById(R.id.tv_intro_desc);
    }

    private EditClickListener clickListener = new EditClickListener();

    @Override
    public void bind(DataModel model, final int position) {
        switch (model.type) {

            case 151:
                TeacherBaseInfo object = (TeacherBaseInfo) model.object;
                // Both ID photos are shown even when the object is null, so the placeholders below
                // appear in that case.
                frontPicView.setVisibility(View.VISIBLE);
                backPicView.setVisibility(View.VISIBLE);
                String name;
                // Each field checks object separately. With a null object only the ID images and
                // the edit listener change.
                if (object != null && !TextUtils.isEmpty(object.teacher_name)) {
                    name = object.teacher_name;
                    surnameView.setText(name);
                }

                if (object != null) {
                    // Gender values 0, 1 and 2 map to the secret, male and female labels; any
                    // other value leaves the gender text unchanged.
                    if (object.gender == 0) {
                        genderView.setText("保密");
                    } else if (1 == object.gender) {
                        genderView.setText("男");
                    } else if (2 == object.gender) {
                        genderView.setText("女");
                    }
                }

                String organization;
                if (object != null && !TextUtils.isEmpty(object.company)) {
                    organization = object.company;
                    organizationView.setText(organization);
                }
                String idNum;

                if (object != null && !TextUtils.isEmpty(object.idNum)) {
                    idNum = object.idNum;
                    idCardView.setText(idNum);
                }

                String workYears;

                if (object != null && !TextUtils.isEmpty(object.workYears)) {
                    // AppUtils.formatWorkYears turns the stored string into display form, and a
                    // years suffix is appended after it.
                    workYears = AppUtils.formatWorkYears(object.workYears);
                    workYearsView.setText(workYears + "年");

                }

                // A missing front or back picture shows the matching bundled placeholder, so a
                // reused card never keeps another teacher's ID image.
                if (object != null && !TextUtils.isEmpty(object.frontPicture)) {
                    ImageLoaderProvider.getLoader().display(context, frontPicView, object.frontPicture);
                } else {
                    ImageLoaderProvider.getLoader().displayResource(frontPicView, R.drawable.edit_picture_id);
                }
                if (object != null && !TextUtils.isEmpty(object.backPicture)) {
                    ImageLoaderProvider.getLoader().display(context, backPicView, object.backPicture);
                } else {
                    ImageLoaderProvider.getLoader().displayResource(backPicView, R.drawable.edit_picture_id_reverse);
                }

                // The avatar has no fallback, so a missing picture keeps whatever the view held.
                if (object != null && !TextUtils.isEmpty(object.picture)) {
                    ImageLoaderProvider.getLoader().display(context, avatarView, object.picture);
                }

                // Set on every bind with this position, even when object is null, so the edit
                // action always reports the current row.
                surnameEditView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // 100: edit the profile
                            listener.onClick(100, position);
                        }
                    }
                });

                // A missing introduction keeps the earlier text instead of clearing it.
                if (object != null && !TextUtils.isEmpty(object.introduction)) {
                    introView.setText(object.introduction);
                }

                break;
        }
    }

    private class EditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {

                case R.id.tv_surname_edit:
                    if (listener != null) {
                    }
                    break;
            }
        }
    }
}
