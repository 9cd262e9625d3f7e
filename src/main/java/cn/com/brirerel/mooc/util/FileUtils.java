/*
 * Helpers to copy a file, create a directory under the external storage root, derive names and
 * extensions from paths, empty a directory recursively and read a stream into a string. Most
 * failures are reported through a return value (false, null, an empty string or a fallback) after
 * printing the stack trace, rather than thrown.
 */
package cn.com.brirerel.mooc.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    private static final String TAG = "ad";

    public static void log(String message) {
    }

    /**
     * 拷贝文件
     *
     * @param source 源文件
     * @param path   目标文件
     * @return 文件是否复制成功
     */
    @SuppressWarnings("resource")
    public static boolean copyFile(File source, String path) {

        InputStream is = null;
        FileOutputStream fos = null;
        try {

            is = new FileInputStream(source);
            // The target is created or overwritten. If the copy fails midway, a partial file can
            // remain and the method returns false.
            fos = new FileOutputStream(path);
            byte[] bytes = new byte[1024];
            while (true) {

                // Copies in 1 KB chunks until read returns -1 at end of stream, and writes only
                // the bytes actually read.
                int count = is.read(bytes);
                if (count == -1) {
                    break;
                }
                fos.write(bytes, 0, count);
            }

            // Closing again in finally is harmless, because closing an already closed file stream
            // has no effect.
            is.close();
            fos.close();
            return true;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建多层目录
     */
    public static String makeExtraDirectory(Context context, String suffix) {

        String path;
        boolean isFileExist;

        // Returns null when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            if (TextUtils.isEmpty("cn.com.brirerel.mooc")) {
                path = Environment.getExternalStorageDirectory() + File.separator;
            } else {

                // For example, suffix "cache" gives <external root>/cn.com.brirerel.mooc/cache/. A
                // suffix containing separators creates several levels, because mkdirs builds every
                // missing parent.
                path = Environment.getExternalStorageDirectory() + File.separator + "cn.com.brirerel.mooc" + File.separator;
            }

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            path = new String(path + suffix + File.separator);
            log("makeExtraDirectory 创建目录(包无关) : " + path);
            File file1 = new File(path);
            // An existing directory returns its path at once. Otherwise the path is returned only
            // if mkdirs succeeds, and null if it fails.
            if (file1.exists()) {

                log("makeExtraDirectory 创建目录(包无关) : 已经存在.");
                return path;
            }

            isFileExist = file1.mkdirs();
        } else {
            isFileExist = false;
            path = null;
        }

        if (isFileExist) {

            log("makeExtraDirectory 创建目录(包无关) : 创建成功");
            return path;
        } else {
            log("makeExtraDirectory 创建目录(包无关) : 创建失败");
            return null;
        }
    }

    /**
     * 获取文件扩展名
     *
     * @param filename 文件完整名称
     */
    public static String getFileExtension(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        // Examples: "a.tar.gz" gives "gz", "readme" gives "" and "name." gives "".
        int i = filename.lastIndexOf(".");
        if (i < 0) {
            return "";
        }
        return filename.substring(i + 1);
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String path) {

        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // With no slash, lastIndexOf returns -1 and the whole path comes back; "dir/" gives "".
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

    /**
     * 清除缓存的删除.
     */
    public static void deleteFile(File file) {
        try {
            if (file.isFile()) {
                file.delete();
                return;
            }
            // Deletes the contents depth-first, removing each subdirectory after it is emptied,
            // but keeps the directory passed in. Errors, including a null listing, are caught and
            // printed.
            if (file.isDirectory()) {
                String[] s = file.list();// 所有文件列表
                for (int i = 0; i < s.length; i++) {
                    File thisFile = new File(file, s[i]);
                    if (thisFile.isDirectory()) {
                        deleteFile(thisFile);
                        thisFile.delete();
                    } else {
                        thisFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件类型(带点).
     */

    public static String getExtensionWithDot(String url) {

        // For example, "v/clip.mp4" gives ".mp4". The argument must contain a dot, because a start
        // index of -1 throws.
        return url.substring(url.lastIndexOf("."), url.length());


    }

    public static String getExtensionWithoutDot(String imgName) {
        String imgStyle = "jpg";
        try {
            // With no dot the start index becomes 0 and the whole name is returned. Only an
            // exception, such as a null name, falls back to "jpg".
            imgStyle = imgName.substring(imgName.lastIndexOf(".") + 1, imgName.length());
            return imgStyle;
        } catch (Exception e) {
            e.printStackTrace();
            return "jpg";
        }

    }

    /**
     * 读取一个流中的内容为字符串
     */
    public static String readStreamToString(InputStream stream, String charset) throws Exception {

        // Buffers the whole stream in memory and decodes it with the given charset. The stream is
        // not closed here, so the caller still owns it. An unknown charset name throws.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int len = 0;

        while (true) {
            len = stream.read(bytes, 0, 1024);
            if (len == -1)
                break;
            baos.write(bytes, 0, len);
        }
        return new String(baos.toByteArray(), charset);
    }


}
