/*
 * Reads and writes download records in the downloadinfo table, always scoped to one platformID and
 * userPhone pair. saveDownloadInfo inserts or updates a record keyed by platformID, userPhone and
 * taskID. The query methods narrow that pair further by completion status, course, material or
 * task, and map each row into a DownloadInfo. The delete methods remove rows by task, course or
 * material. Each method stores a writable handle in the shared database field and closes it before
 * returning on its normal path, so no connection is held between calls.
 */
package cn.com.brirerel.mooc.download.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.download.library.info.DownloadInfo;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfoDao {
	private DownloadDbHelper dbHelper;
	/**
	 * Holds the handle for the call in progress. Every method overwrites it, so two calls running
	 * at the same time on one instance share this field.
	 */
	private SQLiteDatabase database;
	/**
	 * Counts failed attempts within a single saveDownloadInfo call chain. It is reset to 0 before
	 * the outermost call returns, so each new save starts with one retry available.
	 */
	private int failCount = 0;

	public DownloadInfoDao(Context context) {
		dbHelper = new DownloadDbHelper(context);
	}

	/**
	 * Behaves as an upsert on the triple platformID, userPhone and taskID. The table does not
	 * enforce that triple as unique, but this method keeps it unique for records written here. For
	 * example, saving the same task twice with a new downLoadSize updates the existing row rather
	 * than adding a second one.
	 */
	public void saveDownloadInfo(DownloadInfo downLoadInfo) {
		Logger.logInfoWithTag("样板应用_数据库平台相关测试__", "saveDownLoadInfo :: " + downLoadInfo.toString());
		// The platform returned here is used only in the log line. The stored platformID always
		// comes from the record itself.
		String platform = AppUtils.getPlatform(HJApplication.getAppContext());
		Logger.logInfoWithTag("样板应用_数据库平台相关测试__", "platform  :: " + platform);
		ContentValues values = new ContentValues();
		values.put("platformID", downLoadInfo.getPlatformID());
		values.put("taskID", downLoadInfo.getTaskID());
		values.put("url", downLoadInfo.getUrl());
		values.put("filePath", downLoadInfo.getFilePath());
		values.put("fileName", downLoadInfo.getFileName());
		values.put("fileSize", downLoadInfo.getFileSize());
		values.put("downLoadSize", downLoadInfo.getDownloadSize());
		values.put("downloadSpeed", downLoadInfo.getDownloadSpeed());
		values.put("userPhone", downLoadInfo.getUserPhone());
		values.put("materialID", downLoadInfo.getMaterialID());
		values.put("courseID", downLoadInfo.getCourseID());
		values.put("questionID", downLoadInfo.getQuestionID());
		values.put("downloadStatus", downLoadInfo.getDownloadStatus());
        values.put("mediaType", downLoadInfo.getMediaType());
		Cursor cursor = null;
		try {
			database = dbHelper.getWritableDatabase();
			// Checks whether a row for this triple already exists. Only the presence of a first
			// row matters; the row's contents are never read.
			cursor = database.rawQuery("SELECT * from downloadinfo WHERE platformID = ? AND userPhone = ? AND taskID = ? ", new String[]{
					downLoadInfo.getPlatformID(), downLoadInfo.getUserPhone(), downLoadInfo.getTaskID()});
			boolean isMoveToNext = cursor.moveToNext();
			if (isMoveToNext) {
				// Rewrites all columns in every row that matches the triple. Because the values
				// come from the whole record, any field left unset on the record overwrites what
				// was stored.
				database.update("downloadinfo", values, "platformID = ? AND userPhone = ? AND taskID = ? ",
						new String[]{downLoadInfo.getPlatformID(), downLoadInfo.getUserPhone(), downLoadInfo.getTaskID()});
			} else {
				database.insert("downloadinfo", null, values);
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			// On the first failure the method calls itself once more. If that call also fails, the
			// counter is reset, the exception is logged and the record is dropped without any error
			// reaching the caller.
			failCount++;
			// 失败时重试一次
			if (failCount < 2) {
				saveDownloadInfo(downLoadInfo);
			} else {
				failCount = 0;
				e.printStackTrace();
			}
			// Closes whatever the failed attempt left open, after the nested call, if any, has
			// returned.
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		// Resets the counter on the success path as well, so a retry chain never carries a count
		// into the next save.
		failCount = 0;
	}

	/**
	 * Returns the user's records whose status text is '3'. A numeric status of 3 saved through
	 * saveDownloadInfo is stored as that text under the column's text affinity, so it matches.
	 * Returns an empty list when nothing matches or the query fails.
	 */
	public ArrayList<DownloadInfo> getCompletedDownloadInfos(String platformID,String userPhone) {
		ArrayList<DownloadInfo> downLoadInfoList = new ArrayList<DownloadInfo>();
		database = dbHelper.getWritableDatabase();
		try {
			Cursor cursor = database.rawQuery("SELECT * from downloadinfo WHERE platformID = ?  AND userPhone = ?  AND  downloadStatus = '3' ",
					new String[]{String.valueOf(platformID), String.valueOf(userPhone)});
			while (cursor.moveToNext()) {
				DownloadInfo downLoadInfo = new DownloadInfo();
				String filePath = cursor.getString(cursor.getColumnIndex("resv1"));
				String fileName = cursor.getString(cursor.getColumnIndex("resv2"));
				String fileSize = cursor.getString(cursor.getColumnIndex("resv3"));
				String downLoadSize = cursor.getString(cursor.getColumnIndex("resv4"));
				String downloadSpeed = cursor.getString(cursor.getColumnIndex("resv5"));
				// getLong converts the stored text to a number; a null column yields 0. Sizes,
				// speed, status and media type therefore come back as 0 when they were never
				// saved.
				downLoadInfo.setMediaType(cursor.getLong(cursor.getColumnIndex("mediaType")));
				downLoadInfo.setQuestionID(cursor.getString(cursor.getColumnIndex("questionID")));
				downLoadInfo.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
				downLoadInfo.setMaterialID(cursor.getString(cursor.getColumnIndex("materialID")));
				downLoadInfo.setDownloadSize(cursor.getLong(cursor.getColumnIndex("downLoadSize")));
				downLoadInfo.setDownloadSpeed(cursor.getLong(cursor.getColumnIndex("downloadSpeed")));
				downLoadInfo.setUserPhone(cursor.getString(cursor.getColumnIndex("userPhone")));
				downLoadInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				downLoadInfo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
				downLoadInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
				downLoadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				downLoadInfo.setTaskID(cursor.getString(cursor.getColumnIndex("taskID")));
				downLoadInfo.setPlatformID(cursor.getString(cursor.getColumnIndex("platformID")));
				downLoadInfo.setDownloadStatus(cursor.getLong(cursor.getColumnIndex("downloadStatus")));
				downLoadInfoList.add(downLoadInfo);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block whether or not the query succeeded, so the handle is closed on
		// both paths.
		database.close();
		for (DownloadInfo downLoadInfos : downLoadInfoList) {
			Logger.logInfo("样板应用_下载功能模块__", "getUserDownLoadInfo  :: " + downLoadInfos.toString());
		}
		return downLoadInfoList;
	}

    /**
     * Same mapping as getCompletedDownloadInfos, but returns the user's records in every status,
     * not just completed ones.
     */
    public ArrayList<DownloadInfo> getUserDownloadInfos(String platformID, String userPhone) {
        ArrayList<DownloadInfo> downLoadInfoList = new ArrayList<DownloadInfo>();
        database = dbHelper.getWritableDatabase();
        try {
            Cursor cursor = database.rawQuery("SELECT * from downloadinfo WHERE platformID = ?  AND userPhone = ?",
                    new String[]{String.valueOf(platformID), String.valueOf(userPhone)});
            while (cursor.moveToNext()) {
                DownloadInfo downLoadInfo = new DownloadInfo();
                String filePath = cursor.getString(cursor.getColumnIndex("resv1"));
                String fileName = cursor.getString(cursor.getColumnIndex("resv2"));
                String fileSize = cursor.getString(cursor.getColumnIndex("resv3"));
                String downLoadSize = cursor.getString(cursor.getColumnIndex("resv4"));
                String downloadSpeed = cursor.getString(cursor.getColumnIndex("resv5"));
                downLoadInfo.setMediaType(cursor.getLong(cursor.getColumnIndex("mediaType")));
                downLoadInfo.setQuestionID(cursor.getString(cursor.getColumnIndex("questionID")));
                downLoadInfo.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
                downLoadInfo.setMaterialID(cursor.getString(cursor.getColumnIndex("materialID")));
                downLoadInfo.setDownloadSize(cursor.getLong(cursor.getColumnIndex("downLoadSize")));
                downLoadInfo.setDownloadSpeed(cursor.getLong(cursor.getColumnIndex("downloadSpeed")));
                downLoadInfo.setUserPhone(cursor.getString(cursor.getColumnIndex("userPhone")));
                downLoadInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                downLoadInfo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                downLoadInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
                downLoadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                downLoadInfo.setTaskID(cursor.getString(cursor.getColumnIndex("taskID")));
                downLoadInfo.setPlatformID(cursor.getString(cursor.getColumnIndex("platformID")));
                downLoadInfo.setDownloadStatus(cursor.getLong(cursor.getColumnIndex("downloadStatus")));
                downLoadInfoList.add(downLoadInfo);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.close();
        for (DownloadInfo downLoadInfos : downLoadInfoList) {
            Logger.logInfo("样板应用_下载功能模块__", "getUserDownLoadInfo  :: " + downLoadInfos.toString());
        }
        return downLoadInfoList;
    }
	/**
	 * Has no try/catch, so a query or mapping exception reaches the caller. The arguments are
	 * bound directly, and Android rejects a null bind value with an IllegalArgumentException, so a
	 * null courseID throws instead of matching nothing.
	 */
	public List<DownloadInfo> getCourseDownloadInfos(String platformID,String userPhone,String courseID) {
		List<DownloadInfo> downLoadInfoList = new ArrayList<DownloadInfo>();
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT * from downloadinfo WHERE platformID = ? AND userPhone = ? AND courseID = ? ", new String[]{
				platformID, userPhone, courseID});
		while (cursor.moveToNext()) {
			DownloadInfo downLoadInfo = new DownloadInfo();
			String filePath = cursor.getString(cursor.getColumnIndex("resv1"));
			String fileName = cursor.getString(cursor.getColumnIndex("resv2"));
			String fileSize = cursor.getString(cursor.getColumnIndex("resv3"));
			String downLoadSize = cursor.getString(cursor.getColumnIndex("resv4"));
			String downloadSpeed = cursor.getString(cursor.getColumnIndex("resv5"));
			downLoadInfo.setMediaType(cursor.getLong(cursor.getColumnIndex("mediaType")));
			downLoadInfo.setQuestionID(cursor.getString(cursor.getColumnIndex("questionID")));
			downLoadInfo.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
			downLoadInfo.setMaterialID(cursor.getString(cursor.getColumnIndex("materialID")));
			downLoadInfo.setDownloadSize(cursor.getLong(cursor.getColumnIndex("downLoadSize")));
			downLoadInfo.setDownloadSpeed(cursor.getLong(cursor.getColumnIndex("downloadSpeed")));
			downLoadInfo.setUserPhone(cursor.getString(cursor.getColumnIndex("userPhone")));
			downLoadInfo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
			downLoadInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
			downLoadInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
			downLoadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			downLoadInfo.setTaskID(cursor.getString(cursor.getColumnIndex("taskID")));
			downLoadInfo.setPlatformID(cursor.getString(cursor.getColumnIndex("platformID")));
			downLoadInfo.setDownloadStatus(cursor.getLong(cursor.getColumnIndex("downloadStatus")));
			downLoadInfoList.add(downLoadInfo);
		}
		cursor.close();
		database.close();
		return downLoadInfoList;
	}
	/**
	 * Maps only the first matching row and returns null when there is none. With no ORDER BY, the
	 * row chosen among several for the same material is not defined.
	 */
	public DownloadInfo getMaterialDownloadInfo(String platformID,String userPhone,String materialID) {
		DownloadInfo downLoadInfo = null;
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT * from downloadinfo WHERE platformID = ? AND userPhone = ? AND materialID = ? ", new String[]{
				platformID, userPhone, materialID});
		if (cursor.moveToNext()) {
			downLoadInfo = new DownloadInfo();
			String filePath = cursor.getString(cursor.getColumnIndex("resv1"));
			String fileName = cursor.getString(cursor.getColumnIndex("resv2"));
			String fileSize = cursor.getString(cursor.getColumnIndex("resv3"));
			String downLoadSize = cursor.getString(cursor.getColumnIndex("resv4"));
			String downloadSpeed = cursor.getString(cursor.getColumnIndex("resv5"));
			downLoadInfo.setMediaType(cursor.getLong(cursor.getColumnIndex("mediaType")));
			downLoadInfo.setQuestionID(cursor.getString(cursor.getColumnIndex("questionID")));
			downLoadInfo.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
			downLoadInfo.setMaterialID(cursor.getString(cursor.getColumnIndex("materialID")));
			downLoadInfo.setDownloadSize(cursor.getLong(cursor.getColumnIndex("downLoadSize")));
			downLoadInfo.setDownloadSpeed(cursor.getLong(cursor.getColumnIndex("downloadSpeed")));
			downLoadInfo.setUserPhone(cursor.getString(cursor.getColumnIndex("userPhone")));
			downLoadInfo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
			downLoadInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
			downLoadInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
			downLoadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			downLoadInfo.setTaskID(cursor.getString(cursor.getColumnIndex("taskID")));
			downLoadInfo.setPlatformID(cursor.getString(cursor.getColumnIndex("platformID")));
			downLoadInfo.setDownloadStatus(cursor.getLong(cursor.getColumnIndex("downloadStatus")));
		}
		cursor.close();
		database.close();
		return downLoadInfo;
	}
	/**
	 * Looks up a record by the same triple that saveDownloadInfo uses as its key, and returns null
	 * when none exists. The log line is written only when a record is found.
	 */
	@Deprecated
	public DownloadInfo getDownloadInfo(String platformID, String userPhone, String taskID) {
		DownloadInfo downLoadInfo = null;
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT * from downloadinfo WHERE platformID = ? AND userPhone = ? AND taskID = ? ", new String[]{
				platformID, userPhone, taskID});
		if (cursor.moveToNext()) {
			downLoadInfo = new DownloadInfo();
			String filePath = cursor.getString(cursor.getColumnIndex("resv1"));
			String fileName = cursor.getString(cursor.getColumnIndex("resv2"));
			String fileSize = cursor.getString(cursor.getColumnIndex("resv3"));
			String downLoadSize = cursor.getString(cursor.getColumnIndex("resv4"));
			String downloadSpeed = cursor.getString(cursor.getColumnIndex("resv5"));
			downLoadInfo.setMediaType(cursor.getLong(cursor.getColumnIndex("mediaType")));
			downLoadInfo.setDownloadStatus(cursor.getLong(cursor.getColumnIndex("downloadStatus")));
			downLoadInfo.setQuestionID(cursor.getString(cursor.getColumnIndex("questionID")));
			downLoadInfo.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
			downLoadInfo.setMaterialID(cursor.getString(cursor.getColumnIndex("materialID")));
			downLoadInfo.setDownloadSize(cursor.getLong(cursor.getColumnIndex("downLoadSize")));
			downLoadInfo.setDownloadSpeed(cursor.getLong(cursor.getColumnIndex("downloadSpeed")));
			downLoadInfo.setUserPhone(cursor.getString(cursor.getColumnIndex("userPhone")));
			downLoadInfo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
			downLoadInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
			downLoadInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
			downLoadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			downLoadInfo.setTaskID(cursor.getString(cursor.getColumnIndex("taskID")));
			downLoadInfo.setPlatformID(cursor.getString(cursor.getColumnIndex("platformID")));
		}
		cursor.close();
		database.close();
		if (downLoadInfo != null) {
			Logger.logInfo("样板应用_下载功能模块__", "getDownLoadInfo  :: " + downLoadInfo.toString());
		}
		return downLoadInfo;
	}
	/**
	 * Removes every row matching the triple and logs how many were deleted, which is 0 when the
	 * task was never saved.
	 */
	public void deleteDownloadInfo(String platformID, String userPhone, String taskID) {
		database = dbHelper.getWritableDatabase();
		int theNumberOfRowsAffected = database.delete("downloadinfo", "platformID = ? AND userPhone = ? AND  taskID = ? ",
				new String[]{platformID, userPhone, taskID});
		database.close();
		Logger.logInfo("样板应用_下载功能模块__", "deleteDownLoadInfo  :: theNumberOfRowsAffected :: " + theNumberOfRowsAffected);
	}
	/**
	 * Deletes all of the user's records for the course, whatever their status. courseBean must not
	 * be null because its courseID field is read directly.
	 */
	public void deleteCourseDownloadInfo(String platformID, String userPhone, CourseBean courseBean) {
		database = dbHelper.getWritableDatabase();
		int theNumberOfRowsAffected = database.delete("downloadinfo", "platformID = ? AND userPhone = ? AND courseID = ? ", new String[]{platformID,
				userPhone, courseBean.courseID});
        database.close();
		Logger.logInfo("样板应用_下载功能模块__", "deleteCourseDownLoadInfo  :: theNumberOfRowsAffected :: " + theNumberOfRowsAffected);
	}

	/**
	 * Deletes all of the user's records for the material; materialBean must not be null.
	 */
	public void deleteMaterialDownloadInfo(String platformID, String userPhone, MaterialBean materialBean) {
		database = dbHelper.getWritableDatabase();
		int theNumberOfRowsAffected = database.delete("downloadinfo", "platformID = ? AND userPhone = ? AND  materialID = ? ", new String[]{
				platformID, userPhone, materialBean.materialID});
		database.close();
		Logger.logInfo("样板应用_下载功能模块__", "deleteMaterialDownLoadInfo  :: theNumberOfRowsAffected :: " + theNumberOfRowsAffected);
	}

}
