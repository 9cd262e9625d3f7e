package cn.com.brirerel.mooc.teacher;

import cn.com.brirerel.mooc.LoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The base part of a teacher profile. gender: 0 unknown, 1 male, 2 female; can_approved "1" lets
 * the teacher approve courses.
 */
public class TeacherBaseInfo implements Serializable {
    private static final long serialVersionUID = 7414950392267381163L;

    public String teacher_name;
    public int gender;
    public String company;
    public String idNum;
    public String workYears;
    public String introduction;
    public String picture;
    public String frontPicture;
    public String backPicture;
    public String can_approved;

    /**
     * Reads the top-level keys teacher_name, sex, organization, id_number, work_years,
     * introduction, picture, front_picture, back_picture and can_approved of the response. A
     * response that is no JSON object is reported to callback.onError and gives null.
     */
    public static TeacherBaseInfo parseTeacherBaseInfo(String responseData, LoadCallback callback) {
        try {
            JSONObject object = new JSONObject(responseData);
            TeacherBaseInfo info = new TeacherBaseInfo();
            info.teacher_name = object.optString("teacher_name", null);
            info.gender = object.optInt("sex", 0);
            info.company = object.optString("organization", null);
            info.idNum = object.optString("id_number", null);
            info.workYears = object.optString("work_years", null);
            info.introduction = object.optString("introduction", null);
            info.picture = object.optString("picture", null);
            info.frontPicture = object.optString("front_picture", null);
            info.backPicture = object.optString("back_picture", null);
            info.can_approved = object.optString("can_approved", null);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(e);
            return null;
        }
    }
}
