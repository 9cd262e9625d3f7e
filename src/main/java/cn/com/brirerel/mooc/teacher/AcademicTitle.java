package cn.com.brirerel.mooc.teacher;

import cn.com.brirerel.mooc.LoadCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One job (academic) title of a teacher profile, with its picture URL.
 */
public class AcademicTitle implements Serializable {
    private static final long serialVersionUID = 5902231646215330287L;

    public String id;
    public String JTname;
    public String picture;

    /**
     * Reads jobTitleList items {id, name, picture}. A malformed list is reported to
     * callback.onError and gives null.
     */
    public static List<AcademicTitle> parseAcademicTitle(JSONArray array, LoadCallback callback) {
        List<AcademicTitle> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                AcademicTitle title = new AcademicTitle();
                title.id = object.optString("id", null);
                title.JTname = object.optString("name", null);
                title.picture = object.optString("picture", null);
                list.add(title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onError(e);
            return null;
        }
        return list;
    }
}
