/*
 * Copies a raw resource into a file on disk, creating the target directory first and letting
 * removeExisting decide whether an existing file is kept or deleted and rewritten. appDataPath and
 * databasePath are built once, at class load, from the data directory and the application's
 * package name.
 */
package cn.com.brirerel.mooc.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import cn.com.brirerel.mooc.HJApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseCopier {

    /**
     * Built during class initialization from HJApplication.getAppContext(), so the class must not
     * be loaded before that returns a context; with a data directory of /data the result is
     * /data/data/<package name>.
     */
    @SuppressLint("NewApi")
    public static final String appDataPath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
            + HJApplication.getAppContext().getPackageName();
    /**
     * Ends in a slash so it can be passed as filePath to copyRawResource, which appends fileName
     * with no separator.
     */
    public static final String databasePath = appDataPath + File.separator
            + "databases" + "/";

    /**
     * Returns true for an existing file that is kept and for a finished copy, and false for a
     * copy that failed with a caught exception.
     */
    public static boolean copyRawResource(Context context, int rawResourse, String filePath,
                                          String fileName, boolean isReplace) {
        boolean isNotExist = false;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // filePath and fileName are joined without a separator, so filePath must end with one;
            // databasePath plus "a.db" gives .../databases/a.db.
            file = new File(filePath + fileName);
            isNotExist = removeExisting(file, isReplace);
            if (isNotExist) {
                return isNotExist;
            }

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getResources().openRawResource(rawResourse);
                fos = new FileOutputStream(filePath + fileName);
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop, and each pass writes only
                // the count actually read.
                while ((count = is.read(buffer, 0, buffer.length)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            } finally {
                // The nested finally closes the input stream even when closing the output stream
                // throws.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            // Failures are printed and reported as false. A partly written file may be left at the target path.
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Reached only after a copy, where the flag is still false, so this returns true.
        return !isNotExist;
    }


    // 文件已存在时：需替换则删除并返回 false，否则返回 true
    private static boolean removeExisting(File file, boolean isReplace) {
        boolean isNotExist = file.exists();
        if (isNotExist) {
            if (isReplace) {
                // The delete result is not checked; opening FileOutputStream without append
                // truncates the file before the copy in either case.
                file.delete();
            } else {
                return true;
            }
        }
        return false;

    }
}
