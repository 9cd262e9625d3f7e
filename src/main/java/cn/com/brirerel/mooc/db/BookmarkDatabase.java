/*
 * Stores each book's bookmarks as one JSON array string in a SharedPreferences file named after
 * the book ID, and keeps one app-wide reading mark separately. save chooses between the two
 * stores: it either appends a Bookmark and writes the whole list back, or stores a single
 * Bookmark's JSON under "read_mark_json" through PreferenceUtils. saveBookmarks and loadBookmarks
 * share the "bookmarks" key, so each list save rewrites the full array.
 */
package cn.com.brirerel.mooc.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.com.brirerel.mooc.util.PreferenceUtils;
import cn.com.brirerel.mooc.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Singleton class managing storage of bookmarks for EPUB books.
 */
public class BookmarkDatabase {
    private static BookmarkDatabase instance;
    private final Context context;

    private BookmarkDatabase(Context context) {
        this.context = context;
    }

    /**
     * The Context from the first call is kept for the life of the process, and Contexts passed
     * later are ignored.
     */
    public static BookmarkDatabase getInstance(Context context) {
        synchronized (BookmarkDatabase.class) {
            if (instance == null) {
                instance = new BookmarkDatabase(context);
            }
        }

        return instance;
    }

    /**
     * Only readMark equal to "false", in any letter case, takes the list path; any other value,
     * such as "true", takes the reading-mark path. readMark must be non-null because
     * equalsIgnoreCase is called on it.
     */
    public void save(String bookID, String courseName, String chapterID, String bookMarkID, String readPlace, String readMark) {
        List<Bookmark> bookmarks = loadBookmarks(bookID);
        if (readMark.equalsIgnoreCase("false")){
            bookmarks.add(new Bookmark(courseName, chapterID, bookMarkID, readPlace, readMark));
            saveBookmarks(bookID, bookmarks);
        }else {
            // An empty or null bookMarkID, or the literal text "null", returns without saving
            // anything.
            if(TextUtils.isEmpty(bookMarkID)){
                return;
            }
            if (bookMarkID.equalsIgnoreCase("null")) {
                return;
            }
            String saveMarkJson = new Bookmark(courseName, chapterID, bookMarkID, readPlace, readMark).toJson().toString();
            Logger.logError("BookmarkDatabase","saveMarkJson ::" + saveMarkJson);
            // Each call overwrites the previous value, so only the latest reading mark is kept.
            PreferenceUtils.putString("read_mark_json",saveMarkJson);
        }
    }

    public void saveBookmarks(String bookID, List<Bookmark> bookmarks) {
        SharedPreferences prefs = getPreferences(bookID);
        JSONArray json = new JSONArray();
        for (Bookmark bookmark : bookmarks) {
            json.put(bookmark.toJson());
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a loadBookmarks right after this sees the new list.
        prefs.edit().putString("bookmarks", json.toString()).apply();
    }

    public List<Bookmark> loadBookmarks(String bookId) {
        SharedPreferences prefs = getPreferences(bookId);
        List<Bookmark> bookmarks = new ArrayList<>();

        try {
            // A book with nothing saved reads as "[]", giving an empty list. If an entry fails to
            // parse, it is skipped and the other entries are still returned.
            JSONArray json = new JSONArray(prefs.getString("bookmarks", new JSONArray().toString()));
            for (int i = 0; i < json.length(); i++) {
                try {
                    Bookmark bookmark = Bookmark.fromJson(json.getJSONObject(i));
                    bookmarks.add(bookmark);
                } catch (JSONException e) {
                    Log.e("BookmarkDatabase", "" + e.getMessage(), e);
                }
            }
        } catch (JSONException e) {
            Log.e("BookmarkDatabase", "" + e.getMessage(), e);
        }

        return bookmarks;
    }


    private SharedPreferences getPreferences(String bookID) {
        return context.getSharedPreferences(bookID, Context.MODE_PRIVATE);
    }

}
