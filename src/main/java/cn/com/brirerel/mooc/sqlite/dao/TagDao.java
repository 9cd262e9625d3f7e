/*
 * Reads the current user's tags from that user's own tag database. Before each query the static
 * TagDbManager is refreshed for the current user id, so a user switch redirects reads to that
 * user's database file. getRootTags builds on getTags by keeping only tags with no parent id.
 */
package cn.com.brirerel.mooc.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import cn.com.brirerel.mooc.sqlite.helper.TagDbHelper;
import cn.com.brirerel.mooc.sqlite.manager.TagDbManager;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TagDao {

    private static final String LOG_TAG = "a";
    /**
     * Shared by all calls and reassigned by initManager; getInstance hands back the same object
     * while the user id is unchanged, ignoring case.
     */
    private static TagDbManager tagDbManager = null;

    /**
     * 初始化数据库管理器
     */
    public static void initManager() {

        Context context = HJApplication.getAppContext();
        String userId = AppUtils.getCurrentUserId(context);
        Logger.logError(LOG_TAG, "getTagsService :::: " + userId);
        // If userId differs from the last one, getInstance releases the previous manager and opens
        // a new one, so this must run before any query.
        tagDbManager = TagDbManager.getInstance(context, userId);
    }

    /**
     * 获取tag
     */
    public static List<TagBean> getTags(Context context) {

        String userId = AppUtils.getCurrentUserId(HJApplication.getAppContext());

        // Runs before every query, so a user change since the last call takes effect here.
        initManager();
        List<TagBean> list = new ArrayList<>();

        // Rows are matched on the token column holding the user id, bound as a parameter; with
        // columns null, every column is returned.
        String selection = TagDbHelper.tokenColumn + " = " + "?";
        String[] selectionArgs = new String[]{userId};
        Cursor cursor = null;
        cursor = tagDbManager.query("tags", null, selection, selectionArgs, null,
                null, null);

        // moveToFirst returns false on an empty result, which leaves the list empty.
        if (null != cursor && cursor.moveToFirst()) {
            do {
                TagBean tag = new TagBean();
                // Column indexes are looked up by name on each row; level and the remaining bean
                // fields are not read.
                tag.tag_id = cursor.getString(
                        cursor.getColumnIndex(TagDbHelper.tagIdColumn));
                tag.tag_name = cursor.getString(
                        cursor.getColumnIndex(TagDbHelper.tagNameColumn));
                tag.father_id = cursor.getString(
                        cursor.getColumnIndex(TagDbHelper.fatherIdColumn));
                tag.hassons = cursor.getString(
                        cursor.getColumnIndex(TagDbHelper.hassonsColumn));
                tag.token = cursor.getString(
                        cursor.getColumnIndex(TagDbHelper.tokenColumn));
                list.add(tag);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }
    /**
     * 获取没有父节点的tag
     */
    public static List<TagBean> getRootTags(Context context) {

        String userId = AppUtils.getCurrentUserId(HJApplication.getAppContext());

        List<TagBean> tags = getTags(context);
        List<TagBean> rootTags = new ArrayList<>();
        for (TagBean tagBean : tags) {
            // TextUtils.isEmpty treats null and empty alike, so both count as root tags; for
            // example, a father_id of "12" is dropped.
            if(TextUtils.isEmpty(tagBean.father_id)){
                rootTags.add(tagBean);
            }
        }
        return rootTags;
    }
}
