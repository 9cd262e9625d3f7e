package cn.com.brirerel.mooc.synchronize;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the Synchronize table: the study time and progress of a material for one token,
 * and whether it was already submitted to the server.
 */
public class SynchronizeBean {

    public String materialID;

    public String url;

    public String token;

    // study time counted since the last submit
    public long recordTime;

    // whole study time of the material
    public long studiedHours;

    // "1" once the least study time is reached
    public String studyTimeState;

    public String type;

    // fraction of the material already studied, e.g. "0.25"
    public String studyProgress;

    public String progressPosition;

    public String progressDuration;

    public String lastUpdateTime;

    // "true" once submitted, "false" while waiting
    public String submit;

    public float getProgress() {
        try {
            return TextUtils.isEmpty(studyProgress) ? 0 : Float.parseFloat(studyProgress);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getDuration() {
        try {
            return TextUtils.isEmpty(progressDuration) ? 0 : (long) Double.parseDouble(progressDuration);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The material's entry of the "material_List" sent by SynchronizeTools, as a JSON object.
     */
    public String toSubmitString() {
        JSONObject object = new JSONObject();
        try {
            object.put("material_id", materialID);
            object.put("type", type);
            object.put("recordTime", recordTime);
            object.put("studiedHours", studiedHours);
            object.put("studyProgress", TextUtils.isEmpty(studyProgress) ? "0" : studyProgress);
            object.put("progressPosition", TextUtils.isEmpty(progressPosition) ? "0" : progressPosition);
            object.put("iffinished", TextUtils.isEmpty(studyTimeState) ? "0" : studyTimeState);
            object.put("update_time", lastUpdateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
