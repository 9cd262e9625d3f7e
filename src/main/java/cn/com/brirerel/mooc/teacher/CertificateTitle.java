/*
 * Holds one certificate from a teacher profile and turns a JSON array of certificate entries into
 * a list of them.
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
 * One certificate of a teacher profile, with its picture URL.
 */
public class CertificateTitle implements Serializable {
    private static final long serialVersionUID = -6620314839528711390L;

    public String CFname;
    public String certificate_picture;

    /**
     * Reads certificateList items {name, picture}. A malformed list is reported to
     * callback.onError and gives null.
     */
    public static List<CertificateTitle> parseCertificateTitle(JSONArray array, LoadCallback callback) {
        // An empty array gives an empty list. Any failure throws away the partly filled list and
        // returns null instead, so callers must check for null.
        List<CertificateTitle> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not a JSON object throws here and ends the whole parse.
                JSONObject object = array.getJSONObject(i);
                CertificateTitle title = new CertificateTitle();
                // The null fallback leaves a field null when its key is missing, rather than an
                // empty string.
                title.CFname = object.optString("name", null);
                title.certificate_picture = object.optString("picture", null);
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
