/*
 * Gives database classes a shared context, the extra "databases" directory from FileUtils, and a
 * helper that creates a database directory or, if it already exists, marks it executable.
 */
package cn.com.brirerel.mooc.sqlite;

import android.content.Context;

import cn.com.brirerel.mooc.util.FileUtils;
import cn.com.brirerel.mooc.util.Logger;

import java.io.File;

public class DbBase {
	protected Context context;
	private static final String LOG_TAG = "b";

	public DbBase(Context context) {
		this.context = context;
	}

	public String getDatabaseDir() {
		return FileUtils.makeExtraDirectory(context, "databases");
	}

	/**
	 * 目录已存在则赋予执行权限，否则创建目录
	 */
	protected void prepareDirectory(String path) {
		// Exceptions are printed and swallowed, so callers carry on whether or not the directory
		// ended up existing.
		try {
			File file = new File(path);
			if(file.exists()){
				boolean isEx=file.setExecutable(true);//给执行权限
				Logger.logError(LOG_TAG,"改变文件执行权限是否成功？ ："+isEx);
			}else{
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
