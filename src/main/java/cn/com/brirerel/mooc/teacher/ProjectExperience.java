/*
 * Holds one project experience from a teacher profile and turns a JSON array of such entries into
 * a list. Begin and end times are kept as the text the server sent, with no parsing.
 */
package cn.com.brirerel.mooc.teacher;

import cn.com.brirerel.mooc.LoadCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One project experience of a teacher profile; times are millisecond timestamps as text.
 */
public class ProjectExperience implements Serializable {
    private static final long serialVersionUID = 2284713496657130552L;

    public String PEname;
    public String duty;
    public String mDesc;
    public String begin_time;
    public String end_time;

    /**
     * Reads projectExperienceList items {name, duty, remark, begin_time, end_time}. A
     * malformed list is reported to callback.onError and gives null.
     */
    public static List<ProjectExperience> parseProjectExperience(JSONArray array, LoadCallback callback) {
        // An empty array gives an empty list. Any entry that is not a JSON object throws, and the
        // partial list is replaced by a null result, so callers must check for null.
        List<ProjectExperience> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ProjectExperience experience = new ProjectExperience();
                experience.PEname = object.optString("name", null);
                experience.duty = object.optString("duty", null);
                // The description is read from the remark key.
                experience.mDesc = object.optString("remark", null);
                // Times are copied as text without any check, so a missing key leaves the field
                // null and nothing here confirms they are numbers.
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
