/*
 * Holds one saved reading position for a book as five strings plus an in-memory marked flag, and
 * converts those strings to and from JSON. toJson writes the five values under fixed keys and
 * fromJson reads the same keys back, so a key such as "contentCFI" must be spelled identically in
 * both places. The marked flag is not written to JSON, so a Bookmark rebuilt by fromJson always
 * starts unmarked.
 */
package cn.com.brirerel.mooc.db;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a bookmarked position in an EPUB book, with its course name, idref, content CFI,
 * creation time and read mark. Can be converted to and from JSON.
 */
public class Bookmark {
    private final String courseName;
    private final String idref;
    private final String contentCfi;
    private final String createTime;
    private final String readMark;
    private boolean marked;

    public Bookmark(String courseName, String idref, String contentCfi, String createTime, String readMark) {
        this.courseName = courseName;
        this.idref = idref;
        this.contentCfi = contentCfi;
        this.createTime = createTime;
        this.readMark = readMark;
        this.marked = false;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getIdref() {
        return idref;
    }

    public String getContentCfi() {
        return contentCfi;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean getMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();

        // If a put throws, the error is logged and the object is still returned, holding only the
        // keys written before the failure.
        try {
            obj.put("courseName", this.courseName);
            obj.put("idref", this.idref);
            obj.put("contentCFI", this.contentCfi);
            obj.put("createTime",this.createTime);
            obj.put("readMark",readMark);
        } catch (JSONException e) {

            Log.e("Bookmark", "" + e.getMessage(), e);
        }

        return obj;
    }

    public static Bookmark fromJson(String text) throws JSONException {
        JSONObject obj = new JSONObject(text);
        return Bookmark.fromJson(obj);
    }

    public static Bookmark fromJson(JSONObject obj) throws JSONException {
        // getString throws JSONException when any of the five keys is absent, so one missing field
        // rejects the whole entry.
        return new Bookmark(obj.getString("courseName"),obj.getString("idref"),
                obj.getString("contentCFI"), obj.getString("createTime"), obj.getString("readMark"));
    }
}
