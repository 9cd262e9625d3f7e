/*
 * Builds the download and temporary folder paths under external storage, per user, and strips
 * characters that cannot appear in file names. The paths are static strings computed at class load
 * with an empty user folder. Only setUserDir recomputes them, so it must run before getFileDir or
 * getTempDir to get a per-user location.
 */
package cn.com.brirerel.mooc.download.library.db;

import android.os.Environment;

import cn.com.brirerel.mooc.util.Logger;

import java.io.File;

/**
 * 类描述：文件存储路径类
 */
public class DownloadPaths {
    public static String userDir = "";
    private static String baseDir = Environment.getExternalStorageDirectory().toString() + "/cn.com.brirerel.mooc/filedownloader/";
    /**
     * With userDir empty this resolves to ".../filedownloader///file_dir/". After setUserDir("u1")
     * it becomes ".../filedownloader//u1/file_dir/". Assigning the public userDir field directly
     * does not update this value.
     */
    private static String fileDir = baseDir + "/" + userDir + "/file_dir/";
    private static String tempDir = baseDir + "/" + userDir + "/temp_dir/";
    private static String illegalChars[] = {"/", "\\", "*", "?", "<", ">", "\"", "|"};

    @Deprecated
    public static void createDir(File newDir) {
        // Does nothing for an existing directory. A false result from mkdirs is not logged.
        if (!newDir.exists()) {
            try {
                if (newDir.mkdirs()) {
                    Logger.logInfo("样板应用_下载功能模块__", "FileHelper :: newDirFile :: " + newDir.getAbsolutePath() + "  success.");
                }
            } catch (Exception e) {
                Logger.logInfo("样板应用_下载功能模块__", "FileHelper :: newDirFile :: " + newDir.getAbsolutePath() + "  failed.(" + e.getMessage() + ")");
            }
        }
    }

    public static String getFileDir() {
        return fileDir;
    }

    public static String getTempDir() {
        return tempDir;
    }

    /**
     * 设置文件保存根目录文件夹
     */
    public static void setUserDir(String userDir) {
        DownloadPaths.userDir = userDir;
        fileDir = baseDir + "/" + DownloadPaths.userDir + "/file_dir/";
        tempDir = baseDir + "/" + DownloadPaths.userDir + "/temp_dir/";
    }

    /**
     * 去除文件名中的非法字符。
     */
    public static String removeIllegalChars(String fileName) {
        // Returns null unchanged. replace removes every occurrence, so "a/b?c.mp4" becomes
        // "abc.mp4".
        if (fileName != null) {
            for (int i = 0; i < illegalChars.length; ++i) {
                if (fileName.contains(illegalChars[i])) {
                    fileName = fileName.replace(illegalChars[i], "");
                }
            }
        }
        return fileName;
    }
}
