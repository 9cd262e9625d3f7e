/*
 * Pretty-prints a JSON object string with four-space indentation and returns the input unchanged
 * when it does not parse as an object, for example when it is an array.
 */
package cn.com.brirerel.mooc.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormatter {

    public static String formatJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.toString(4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
