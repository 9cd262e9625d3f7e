package cn.com.brirerel.mooc.teacher;

import cn.com.brirerel.mooc.LoadCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One work experience of a teacher profile; times are millisecond timestamps as text.
 */
public class WorkExperience implements Serializable {
    private static final long serialVersionUID = -3127658840511234071L;

    public String id;
    public String WEname;
    public String duty;
    public String begin_time;
    public String end_time;

    /**
     * Reads workExperienceList items {id, name, duty, begin_time, end_time}. A malformed list is
     * reported to callback.onError and gives null.
     */
    public static List<WorkExperience> parseWorkExperience(JSONArray array, LoadCallback callback) {
        List<WorkExperience> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                WorkExperience experience = new WorkExperience();
                experience.id = object.optString("id", null);
                experience.WEname = object.optString("name", null);
                experience.duty = object.optString("duty", null);
                experience.begin_time = object.optString("begin_time", null);
                experience.end_time = object.optString("end_time", null);
                list.add(experience);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(e);
            return null;
        }
        return list;
    }
}
