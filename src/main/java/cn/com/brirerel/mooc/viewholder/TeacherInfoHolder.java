/*
 * Fills a teacher profile header of type 190 from a TeacherBaseInfo: years of work, name, company,
 * gender icon, round photo and lecturer-level icon. Each view changes only when its source field
 * has a usable value, so a missing field leaves whatever the view held before. A null bean changes
 * nothing at all.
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
import cn.com.brirerel.mooc.teacher.TeacherBaseInfo;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherInfoHolder extends ClickableViewHolder {
    private Context context;

    private TextView workYearsText;
    private TextView companyText;
    private ImageView genderIcon;
    private TextView nameText;
    private CircleImageView pictureView;
    private ImageView lecturerIcon;

    private PositionClickListener itemListener2;

    public TeacherInfoHolder(Context context, View itemView, ItemClickListener itemListener,
                             PositionClickListener itemListener2) {
        super(itemView, itemListener);
        this.itemListener2 = itemListener2;
        this.context = context;
        itemView.setOnClickListener(this);

        workYearsText = (TextView) itemView.findViewById(R.id.tv_teacher_workyears);
        companyText = (TextView) itemView.findViewById(R.id.tv_teather_comany);
        genderIcon = (ImageView) itemView.findViewById(R.id.iv_teacher_gender);
        nameText = (TextView) itemView.findViewById(R.id.tv_teather_name);
        pictureView = (CircleImageView) itemView.findViewById(R.id.civ_teather_picture);
        lecturerIcon = (ImageView) itemView.findViewById(R.id.iv_teacher_lecturer);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        int dataType = dataModel.type;
        if(dataType != 190){
            return;
        }

        // The cast lets null through, and each check below guards against it.
        TeacherBaseInfo bean = (TeacherBaseInfo)dataModel.object;

        if(bean != null && !TextUtils.isEmpty(bean.workYears)){
            // The years string passes through AppUtils.formatYears and is wrapped in a fixed
            // prefix and suffix.
            workYearsText.setText("从业"+ AppUtils.formatYears(bean.workYears)+"年");
        }
        if(bean != null && !TextUtils.isEmpty(bean.teacher_name)){
            nameText.setText(bean.teacher_name);
        }
        if(bean != null && !TextUtils.isEmpty(bean.company)){
            companyText.setText(bean.company);
        }
        // Gender codes 0, 1 and 2 map to the unknown, male and female icons. Any other code leaves
        // the icon unchanged.
        if(bean != null && bean.gender == 0){
            genderIcon.setImageResource(R.drawable.lectureface_icon_unknown);
        }else if(bean != null && bean.gender == 1){
            genderIcon.setImageResource(R.drawable.lectureface_icon_male);
        }else if(bean != null && bean.gender == 2){
            genderIcon.setImageResource(R.drawable.lectureface_icon_female);
        }

        if(bean != null && !TextUtils.isEmpty(bean.picture)){
            // The photo loads through the shared image loader with this holder's context. An empty
            // picture keeps the previous image.
            ImageLoaderProvider.getLoader().display(context, pictureView, bean.picture);
        }
        // can_approved is matched as text, ignoring case. "0" gives the lecturer icon, "1" the
        // senior lecturer icon, and any other value keeps the current icon.
        if(bean != null && !TextUtils.isEmpty(bean.can_approved)){
            if(bean.can_approved.equalsIgnoreCase("0")){
                lecturerIcon.setImageResource(R.drawable.lectureface_icon_lecturer);
            }else if(bean.can_approved.equalsIgnoreCase("1")){
                lecturerIcon.setImageResource(R.drawable.lectureface_icon_senior_lecturer);
            }
        }
    }
}
