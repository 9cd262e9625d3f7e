/*
 * Stores and reads tag rows in the local "tag" table, always scoped to the token that AppUtils
 * reports for the current user. Every method lazily fetches the shared TagDatabase singleton into
 * a static field and then builds parameterised where clauses on the token column. The read methods
 * map each cursor row into a TagBean the same way, with resv_one going to picture and resv_two
 * going to ord. saveTags wraps repeated saveTag calls in a single transaction.
 */
package cn.com.brirerel.mooc.tag;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;

import java.util.ArrayList;
import java.util.List;

public class TagDao {

	private static final String logTag = "c";

	/**
	 * Shared by all methods and set on first use from the application context, so no method needs
	 * an initialisation call first.
	 */
	private static TagDatabase tagDatabase;

	/**
	 * 查询token关联的所有标签信息
	 * @return
	 */
	public static List<TagBean> loadAllTags() {
		Context mContext = HJApplication.getAppContext();
		String token = AppUtils.getToken(mContext);
		List<TagBean> tagList = new ArrayList<TagBean>();
		if (tagDatabase == null) {
			tagDatabase = TagDatabase.getInstance(mContext);
		}

		// Only rows saved under the current token are returned, so another user's tags are never
		// mixed in.
		String where = TagDbHelper.tokenColumn + " = ?";
		String[] params = { token };

		Cursor cursor = tagDatabase.query("tag", null, where, params, 
				null, null, null);

		// An empty result skips the loop and returns an empty list.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				TagBean tagBean = new TagBean();
				//取出cursor所以数据并封装tagBean
				tagBean.tag_id = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.tagIdColumn));
				tagBean.tag_name = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.tagNameColumn));
				tagBean.father_id = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.fatherIdColumn));
				tagBean.hassons = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.hassonsColumn));
				tagBean.token = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.tokenColumn));
				//   扩展字段
				tagBean.picture = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.resvOneColumn));
				// The resv_two column holds ord, just as resv_one holds picture; saveTag writes
				// them in the same mapping.
				tagBean.ord = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.resvTwoColumn));

				tagList.add(tagBean);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return tagList;

	}

	/**
	 * 通过标签id查询tag
	 * @param mContext
	 * @param tagId
	 * @return
	 */
	public static TagBean loadTag(Context mContext, String tagId) {
		try {
			// The passed context is replaced by the application context, so callers may pass any
			// context.
			mContext = HJApplication.getAppContext();
			String token = AppUtils.getToken(mContext);
			if (tagDatabase == null) {
				tagDatabase = TagDatabase.getInstance(mContext);
			}
			TagBean tagBean = null;
			// 条件和参数
			String where = TagDbHelper.tagIdColumn + " = ? and "
					+ TagDbHelper.tokenColumn + " = ?";
			String[] paramArgs = { tagId, token };

			Cursor cursor = tagDatabase.query("tag", null, where,
					paramArgs, null, null, null);

			// Only the first matching row is read; with no match, tagBean stays null.
			if (cursor != null && cursor.moveToFirst()) {
				tagBean = new TagBean();
				//取出cursor所以数据并封装tagBean

				tagBean.tag_id = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.tagIdColumn));
				tagBean.tag_name = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.tagNameColumn));
				tagBean.father_id = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.fatherIdColumn));
				tagBean.hassons = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.hassonsColumn));
				tagBean.token = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.tokenColumn));
				tagBean.picture = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.resvOneColumn));
				tagBean.ord = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.resvTwoColumn));
			}
			cursor.close();
			return tagBean;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * 通过父id查询了所有子级标签
	 * @param mContext
	 * @return
	 */
	public static List<TagBean> loadChildTags(Context mContext, String fatherId) {
		// Returns the direct children only, matched by the fatherId parameter within the current
		// token. A null or unknown fatherId gives an empty list.
		mContext = HJApplication.getAppContext();
		String token = AppUtils.getToken(mContext);
		List<TagBean> tagList = new ArrayList<TagBean>();
		if (tagDatabase == null) {
			tagDatabase = TagDatabase.getInstance(mContext);
		}
		// 条件和参数
		String where = TagDbHelper.fatherIdColumn + " = ? and "
				+ TagDbHelper.tokenColumn + " = ?";
		String[] paramArgs = { fatherId, token };

		Cursor cursor = tagDatabase.query("tag", null, where,
				paramArgs, null, null, null);
		//遍历封装数据
		if (cursor != null && cursor.moveToFirst()) {
			do {
				TagBean tagBean = new TagBean();
				//取出cursor所以数据并封装tagBean
				tagBean.tag_id = cursor
						.getString(cursor.getColumnIndex(TagDbHelper.tagIdColumn));

				tagBean.tag_name = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.tagNameColumn));
				tagBean.father_id = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.fatherIdColumn));
				tagBean.hassons = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.hassonsColumn));
				tagBean.token = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.tokenColumn));
				tagBean.picture = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.resvOneColumn));
				tagBean.ord = cursor.getString(cursor
						.getColumnIndex(TagDbHelper.resvTwoColumn));

				tagList.add(tagBean);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return tagList;
	}

	/**
	 * 取出顶层父id的所有一级子标签，父id不为空且与顶层id相同的取出
	 * 
	 * @return
	 */
	public static List<TagBean> loadTopLevelTags() {
		Context context = HJApplication.getAppContext();
		String userToken = AppUtils.getToken(context);
		// Top-level tags are those whose father_id equals this root id, compared ignoring case.
		// For example, root "A1" matches a father_id of "a1", while tags with an empty father_id
		// are skipped.
		String faidBfId = AppUtils.getRootTagId(context);
		//取出所有标签
		List<TagBean> tagList = loadAllTags();
		List<TagBean> tags = new ArrayList<TagBean>();
		for (TagBean tagBean : tagList) {
			if (!TextUtils.isEmpty(tagBean.father_id)
					&& tagBean.father_id.equalsIgnoreCase(faidBfId))
				tags.add(tagBean);
		}
		return tags;
	}
	/**
	 * 删除用户所以标签
	 * @param mContext
	 */
	public static void deleteUserTags(Context mContext) {
		mContext = HJApplication.getAppContext();
		String token = AppUtils.getToken(mContext);

		if (tagDatabase == null) {
			tagDatabase = TagDatabase.getInstance(mContext);
		}

		// 条件和参数
		String where = TagDbHelper.tokenColumn + " = ? ";

		String[] paramArgs = { token };

		// Removes every row under the current token in one statement; rows of other tokens remain.
		tagDatabase.delete("tag", where, paramArgs);

	}

	/**
	 * 批量存储
	 * @param tagList
	 */
	public static void saveTags(List<TagBean> tagList) {
		Context mContext = HJApplication.getAppContext();
		if (tagDatabase == null) {
			tagDatabase = TagDatabase.getInstance(mContext);
		}
		// If any saveTag throws, setTransactionSuccessful is skipped and endTransaction rolls back
		// all rows from this batch. The exception is only printed.
		tagDatabase.beginTransaction();
		try {
			//遍历存储标签对象
			for (TagBean tagBean : tagList) {
				saveTag(mContext, tagBean);
			}

			tagDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			tagDatabase.endTransaction();
		}

	}

	/**
	 * 存储标签
	 * 
	 * @param mContext
	 * @param tagBean
	 */
	public static void saveTag(Context mContext, TagBean tagBean) {
		// The token column is taken from AppUtils, not from tagBean.token, so rows are always
		// stored under the current user.
		mContext = HJApplication.getAppContext();
		String token = AppUtils.getToken(mContext);

		if (tagDatabase == null) {
			tagDatabase = TagDatabase.getInstance(mContext);
		}
		ContentValues values = new ContentValues();
		values.put(TagDbHelper.tagIdColumn, tagBean.tag_id);
		values.put(TagDbHelper.tagNameColumn, tagBean.tag_name);
		values.put(TagDbHelper.fatherIdColumn, tagBean.father_id);
		values.put(TagDbHelper.hassonsColumn, tagBean.hassons);
		//扩展字段 
		values.put(TagDbHelper.resvOneColumn, tagBean.picture);
		values.put(TagDbHelper.resvTwoColumn, tagBean.ord);
		values.put(TagDbHelper.tokenColumn, token);
		// Writes through SQLiteDatabase.replace, which deletes a row that conflicts on a unique
		// constraint before inserting the new one.
		tagDatabase.replace("tag", values);

	}

}
